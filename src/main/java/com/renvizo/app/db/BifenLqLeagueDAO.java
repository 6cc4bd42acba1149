/*
 * Reads and writes rows of a second league table with the same columns and mapping as the football
 * league table, through an SQLiteTemplate over the shared DBOpenHelper singleton. mRowMapper
 * builds a League per row and chooses the display name from the current language setting.
 * toContentValues writes the caller's _id, so records keep ids given by their source.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.AppContext;
import com.renvizo.app.model.League;

import java.util.List;

public class BifenLqLeagueDAO {

    static final String TABLE_NAME = "t_bifen_lqleague";

    private SQLiteTemplate mSqlTemplate;

    private static final SQLiteTemplate.RowMapper<League> mRowMapper = new SQLiteTemplate.RowMapper<League>() {
        @Override
        public League mapRow(Cursor cursor, int rowNum) {
            League entity = new League();
            entity.id = cursor.getInt(cursor.getColumnIndex("_id"));
            // The display name is name_tw only for the exact value "zh-tw"; every other setting,
            // null included, gives name_cn.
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

    public BifenLqLeagueDAO(Context context) {
        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        mSqlTemplate = new SQLiteTemplate(dbOpenHelper.getSQLiteOpenHelper());
    }

    /**
     * Returns -1 for a null entity and otherwise what insert returns, which is -1 on a failed
     * insert.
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
     * A null entity throws here, since entity.id is read before any database call.
     */
    public int update(League entity) {
        return mSqlTemplate.updateById(TABLE_NAME, entity.id, toContentValues(entity));
    }

    public League find(Integer id) {
        String selection = "_id = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(id)
        };
        // At most one row is read because the limit argument is "1".
        return mSqlTemplate.queryForObject(mRowMapper, TABLE_NAME, null, selection,
                selectionArgs, null, null, null, "1");
    }

    public List<League> queryForList() {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, null, null, null, null,
                null, "");
    }

    /**
     * The selection is passed as given with its bound arguments; rows come back in no requested
     * order.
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
        // The id is stored as given, so add and update both rely on the caller's id.
        v.put("_id", entity.id);
        v.put("name_cn", entity.name_cn);
        v.put("name_tw", entity.name_tw);
        v.put("name_en", entity.name_en);
        v.put("color", entity.color);
        v.put("level", entity.level);
        return v;
    }
}
