/*
 * Reads and writes league rows through an SQLiteTemplate over the shared DBOpenHelper singleton.
 * mRowMapper turns each row into a League and fills the display name from the language setting
 * held in AppContext at the time of mapping, so the same row can read differently after that
 * setting changes. toContentValues writes _id from the entity, so ids come from the caller rather
 * than the database.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.AppContext;
import com.renvizo.app.model.League;

import java.util.List;

public class BifenLeagueDAO {

    static final String TABLE_NAME = "t_bifen_league";

    private SQLiteTemplate mSqlTemplate;

    private static final SQLiteTemplate.RowMapper<League> mRowMapper = new SQLiteTemplate.RowMapper<League>() {
        @Override
        public League mapRow(Cursor cursor, int rowNum) {
            League entity = new League();
            entity.id = cursor.getInt(cursor.getColumnIndex("_id"));
            // Only the exact value "zh-tw" selects name_tw; any other value, including null, falls
            // back to name_cn, and equals on the literal avoids a null check.
            entity.name = "zh-tw".equals(AppContext.BIFEN_LANGUAGE) ? cursor
                    .getString(cursor.getColumnIndex("name_tw")) : cursor
                    .getString(cursor.getColumnIndex("name_cn"));
            entity.name_cn = cursor.getString(cursor.getColumnIndex("name_cn"));
            entity.name_tw = cursor.getString(cursor.getColumnIndex("name_tw"));
            entity.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
            entity.color = cursor.getString(cursor.getColumnIndex("color"));
            entity.level = cursor.getInt(cursor.getColumnIndex("level"));
            return entity;
        }
    };

    public BifenLeagueDAO(Context context) {
        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        mSqlTemplate = new SQLiteTemplate(dbOpenHelper.getSQLiteOpenHelper());
    }

    /**
     * A null entity gives -1; otherwise the insert result, which is -1 if the database rejects the
     * row.
     */
    public long add(League entity) {
        long id = -1;
        if (entity != null) {
            SQLiteDatabase db = mSqlTemplate.getDb(true);
            id = db.insert(TABLE_NAME, null, toContentValues(entity));
        }
        return id;
    }

    /**
     * entity must be non-null; the row is chosen by entity.id, and _id is written back with that
     * same value.
     */
    public int update(League entity) {
        return mSqlTemplate.updateById(TABLE_NAME, entity.id, toContentValues(entity));
    }

    public League find(Integer id) {
        String selection = "_id = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(id)
        };
        // Limit "1" returns at most one League for the id.
        return mSqlTemplate.queryForObject(mRowMapper, TABLE_NAME, null, selection,
                selectionArgs, null, null, null, "1");
    }

    public List<League> queryForList() {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, null, null, null, null,
                null, "");
    }

    /**
     * No order is requested, so callers must not rely on the order of the list.
     */
    public List<League> queryForList(String selection, String[] selectionArgs) {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, selection, selectionArgs,
                null, null, null, "");
    }

    public long getCount() {
        return mSqlTemplate.getCount(TABLE_NAME);
    }

    private ContentValues toContentValues(League entity) {
        ContentValues v = new ContentValues();
        // The derived display name is not stored; only the three language columns are, and it is
        // rebuilt on each read.
        v.put("_id", entity.id);
        v.put("name_cn", entity.name_cn);
        v.put("name_tw", entity.name_tw);
        v.put("name_en", entity.name_en);
        v.put("color", entity.color);
        v.put("level", entity.level);
        return v;
    }
}
