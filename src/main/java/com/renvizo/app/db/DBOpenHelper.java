/*
 * Holds one process-wide SQLiteOpenHelper for the app database behind a synchronized singleton.
 * DAOs call getInstance and build their templates over getSQLiteOpenHelper, so they all share one
 * connection helper. Opening the database for the first time builds every table from DBTable and
 * then every index; raising the version reruns that same creation. close discards the singleton so
 * the next getInstance builds a fresh helper.
 */
package com.renvizo.app.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvizo.app.util.Log;

/**
 * The "singleton" pattern wrapper class for various SQLite database operations.
 */
public class DBOpenHelper {

    private static final String TAG = DBOpenHelper.class.getSimpleName();

    // 数据库版本
    public static final int DATABASE_VERSION = 7;

    // 数据库名称
    private static final String DATABASE_NAME = "boti.db";

    /**
     * Stays set until close, so every getInstance between creation and close returns the same
     * object.
     */
    private static DBOpenHelper sInstance = null;
    /** The Android application context */
    private static Context mContext;
    private DatabaseHelper mOpenHelper = null;

    private DBOpenHelper(Context context) {
        // Building the helper does not open the file; that happens on the first
        // getWritableDatabase or getReadableDatabase call.
        mOpenHelper = new DatabaseHelper(context);
        mContext = context;
    }

    /**
     * Return a database connection instance
     * 
     * @param context The application context from which the class can use as a
     *            base
     * @return A database connection
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        // The context from the first call is the one kept; contexts passed on later calls are
        // ignored until close.
        if (sInstance == null) {
            sInstance = new DBOpenHelper(context);
        }
        return sInstance;
    }

    /**
     * Return the open helper to this database
     * 
     * @return The open helper object for this database
     */
    public SQLiteOpenHelper getSQLiteOpenHelper() {
        return mOpenHelper;
    }

    /**
     * Return a pointer to the database
     * 
     * @return A pointer to the database connection
     */
    public SQLiteDatabase getDb(boolean writeable) {
        // The first open through either call is when onCreate or onUpgrade runs.
        if (writeable) {
            return mOpenHelper.getWritableDatabase();
        } else {
            return mOpenHelper.getReadableDatabase();
        }
    }

    /**
     * Close the internal database connection
     */
    public void close() {
        // After close the next getInstance creates a new helper, but DAOs built earlier keep a
        // reference to the old one.
        if (sInstance != null) {
            mOpenHelper.close();
            sInstance = null;
        }
    }

    /**
     * The tables here and in dropAllTables are listed in the same order, so each table added to
     * the schema belongs in both lists.
     */
    private static void createAllTables(SQLiteDatabase sqldb) {
        sqldb.execSQL(DBTable.BifenRepositoryTable.getCreateSQL());
        sqldb.execSQL(DBTable.BifenLeagueTable.getCreateSQL());
        sqldb.execSQL(DBTable.BifenLqLeagueTable.getCreateSQL());
        sqldb.execSQL(DBTable.BifenTeamTable.getCreateSQL());
        sqldb.execSQL(DBTable.SearchHistoryTable.getCreateSQL());
        sqldb.execSQL(DBTable.FavorTable.getCreateSQL());
        sqldb.execSQL(DBTable.NewsCatTable.getCreateSQL());
        sqldb.execSQL(DBTable.NewsSubscribeTable.getCreateSQL());
        sqldb.execSQL(DBTable.BBSForumTable.getCreateSQL());
        sqldb.execSQL(DBTable.PushTable.getCreateSQL());
        sqldb.execSQL(DBTable.AlbumTable.getCreateSQL());
    }

    private static void dropAllTables(SQLiteDatabase sqldb) {
        sqldb.execSQL(DBTable.BifenRepositoryTable.getDropSQL());
        sqldb.execSQL(DBTable.BifenLeagueTable.getDropSQL());
        sqldb.execSQL(DBTable.BifenLqLeagueTable.getDropSQL());
        sqldb.execSQL(DBTable.BifenTeamTable.getDropSQL());
        sqldb.execSQL(DBTable.SearchHistoryTable.getDropSQL());
        sqldb.execSQL(DBTable.FavorTable.getDropSQL());
        sqldb.execSQL(DBTable.NewsCatTable.getDropSQL());
        sqldb.execSQL(DBTable.NewsSubscribeTable.getDropSQL());
        sqldb.execSQL(DBTable.BBSForumTable.getDropSQL());
        sqldb.execSQL(DBTable.PushTable.getDropSQL());
        sqldb.execSQL(DBTable.AlbumTable.getDropSQL());
    }

    /**
     * A drop failure raised as SQLException is logged and creation still runs; the version numbers
     * do not change what runs.
     */
    private static void resetAllTables(SQLiteDatabase sqldb, int oldVersion, int newVersion) {
        try {
            dropAllTables(sqldb);
        } catch (SQLException e) {
            Log.e(TAG, "resetAllTables ERROR!");
        }
        createAllTables(sqldb);
    }

    /**
     * Indexes are created after the tables in onCreate, because each index needs its table to
     * exist.
     */
    private static void createAllIndexes(SQLiteDatabase sqldb) {
        sqldb.execSQL(DBTable.BifenRepositoryTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.BifenLeagueTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.BifenLqLeagueTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.BifenTeamTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.SearchHistoryTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.FavorTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.NewsCatTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.NewsSubscribeTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.BBSForumTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.PushTable.getCreateIndexSQL());
        sqldb.execSQL(DBTable.AlbumTable.getCreateIndexSQL());
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Raising DATABASE_VERSION makes an existing database on the device take the onUpgrade
            // path the next time it is opened.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqldb) {
            createAllTables(sqldb);
            createAllIndexes(sqldb);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqldb, int oldVer, int newVer) {
            // Upgrade reruns onCreate on the existing file without dropping anything, so the
            // create and index statements run against tables that already exist.
            onCreate(sqldb);
        }
    }
}
