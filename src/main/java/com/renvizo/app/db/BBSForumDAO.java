/*
 * Reads and writes rows of the forum table through an SQLiteTemplate built over the shared
 * DBOpenHelper singleton. Rows become Forum objects through mRowMapper, and Forum objects become
 * column values through toContentValues. The _id column is never written, so the database assigns
 * it on insert and update keys on forum.id without changing it.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.app.model.Forum;

import java.util.List;

public class BBSForumDAO {
    static final String TABLE_NAME = "t_bbs_forum";

    private SQLiteTemplate mSqlTemplate;

    /**
     * Columns are looked up by name on each row; isConcern is stored as an integer and reads as
     * true only when it equals 1.
     */
    private static final SQLiteTemplate.RowMapper<Forum> mRowMapper = new SQLiteTemplate.RowMapper<Forum>() {
        @Override
        public Forum mapRow(Cursor cursor, int rowNum) {
            Forum forum = new Forum();
            forum.id = cursor.getInt(cursor.getColumnIndex("_id"));
            forum.pid = cursor.getInt(cursor.getColumnIndex("pid"));
            forum.fid = cursor.getInt(cursor.getColumnIndex("fid"));
            forum.name = cursor.getString(
                    cursor.getColumnIndex("name"));
            forum.isConcern = 1 == cursor.getInt(
                    cursor.getColumnIndex("isConcern"));
            return forum;
        }
    };

    public BBSForumDAO(Context context) {
        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        mSqlTemplate = new SQLiteTemplate(dbOpenHelper.getSQLiteOpenHelper());
    }

    /**
     * A null forum gives -1 without touching the database; otherwise the result of
     * SQLiteDatabase.insert, the new row id or -1 on error.
     */
    public long add(Forum forum) {
        long id = -1;
        if (forum != null) {
            SQLiteDatabase db = mSqlTemplate.getDb(true);
            id = db.insert(TABLE_NAME, null, toContentValues(forum));
        }
        return id;
    }

    public int delete(Integer id) {
        return mSqlTemplate.deleteById(TABLE_NAME, id);
    }

    public int deleteByFild(String field, String value) {
        return mSqlTemplate.deleteByField(TABLE_NAME, field, value);
    }

    /**
     * forum must be non-null; its id selects the row, and only name, isConcern, pid and fid are
     * rewritten.
     */
    public int update(Forum forum) {
        return mSqlTemplate.updateById(TABLE_NAME, forum.id, toContentValues(forum));
    }

    public Forum find(Integer id) {
        String selection = "_id = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(id)
        };
        // The final "1" limits the query to a single row, so find returns at most one Forum.
        return mSqlTemplate.queryForObject(mRowMapper, TABLE_NAME, null, selection,
                selectionArgs, null, null, null, "1");
    }

    public boolean isExistsById(Integer id) {
        return mSqlTemplate.isExistsByField(TABLE_NAME, "_id", String.valueOf(id));
    }

    public List<Forum> queryForList() {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, null, null, null, null,
                null, "");
    }

    /**
     * Unlike the no-argument form, results here are ordered by _id ascending.
     */
    public List<Forum> queryForList(String selection, String[] selectionArgs) {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, selection, selectionArgs,
                null, null, "_id asc", "");
    }

    public long getCount() {
        return mSqlTemplate.getCount(TABLE_NAME);
    }

    private ContentValues toContentValues(Forum forum) {
        ContentValues v = new ContentValues();
        v.put("name", forum.name);
        // A boolean is stored as 1 or 0, which matches the mapper's test for 1.
        v.put("isConcern", forum.isConcern);
        v.put("pid", forum.pid);
        v.put("fid", forum.fid);
        return v;
    }
}
