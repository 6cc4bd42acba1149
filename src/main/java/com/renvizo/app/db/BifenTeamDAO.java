/*
 * Reads and writes team rows through an SQLiteTemplate over the shared DBOpenHelper singleton,
 * mapping each row to a Team with mRowMapper and each Team to column values with toContentValues.
 * The key column here is named id rather than _id, and the caller supplies it on insert. Only the
 * three language names are stored; no display name is derived on read.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.app.model.Team;

import java.util.List;

public class BifenTeamDAO {

    static final String TABLE_NAME = "t_bifen_team";

    private SQLiteTemplate mSqlTemplate;

    private static final SQLiteTemplate.RowMapper<Team> mRowMapper = new SQLiteTemplate.RowMapper<Team>() {
        @Override
        public Team mapRow(Cursor cursor, int rowNum) {
            Team entity = new Team();
            // This table's key is read from a column named id, unlike the other tables, which use
            // _id.
            entity.id = cursor.getInt(cursor.getColumnIndex("id"));
            entity.name_cn = cursor.getString(cursor.getColumnIndex("name_cn"));
            entity.name_tw = cursor.getString(cursor.getColumnIndex("name_tw"));
            entity.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
            return entity;
        }
    };

    public BifenTeamDAO(Context context) {
        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        mSqlTemplate = new SQLiteTemplate(dbOpenHelper.getSQLiteOpenHelper());
    }

    /**
     * Returns -1 for a null entity; otherwise the insert result, which is -1 when the row is
     * rejected.
     */
    public long add(Team entity) {
        long id = -1;
        if (entity != null) {
            SQLiteDatabase db = mSqlTemplate.getDb(true);
            id = db.insert(TABLE_NAME, null, toContentValues(entity));
        }
        return id;
    }

    public int update(Team entity) {
        return mSqlTemplate.updateById(TABLE_NAME, entity.id, toContentValues(entity));
    }

    public Team find(Integer id) {
        // The selection names the id column to match this table's key.
        String selection = "id = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(id)
        };
        // Limit "1" returns at most one Team.
        return mSqlTemplate.queryForObject(mRowMapper, TABLE_NAME, null, selection,
                selectionArgs, null, null, null, "1");
    }

    public List<Team> queryForList() {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, null, null, null, null,
                null, "");
    }

    /**
     * The selection is used as given and the results have no requested order.
     */
    public List<Team> queryForList(String selection, String[] selectionArgs) {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, selection, selectionArgs,
                null, null, null, "");
    }

    public long getCount() {
        return mSqlTemplate.getCount(TABLE_NAME);
    }

    private ContentValues toContentValues(Team entity) {
        ContentValues v = new ContentValues();
        // The key is written from the entity, so new teams need their id set before add.
        v.put("id", entity.id);
        v.put("name_cn", entity.name_cn);
        v.put("name_tw", entity.name_tw);
        v.put("name_en", entity.name_en);
        return v;
    }
}
