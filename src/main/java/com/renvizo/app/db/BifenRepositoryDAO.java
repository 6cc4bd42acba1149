/*
 * Reads and writes rows of a repository table of League records that carry a parent id and a type,
 * through an SQLiteTemplate over the shared DBOpenHelper singleton. mRowMapper builds each League
 * and picks its display name from the current language setting, while toContentValues writes the
 * caller's _id, pid, type and the three language names. findByFild looks up one row by any named
 * column.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvizo.AppContext;
import com.renvizo.app.model.League;

import java.util.List;

public class BifenRepositoryDAO {

    static final String TABLE_NAME = "t_bifen_repository";

    private SQLiteTemplate mSqlTemplate;

    private static final SQLiteTemplate.RowMapper<League> mRowMapper = new SQLiteTemplate.RowMapper<League>() {
        @Override
        public League mapRow(Cursor cursor, int rowNum) {
            League entity = new League();
            entity.id = cursor.getInt(cursor.getColumnIndex("_id"));
            entity.pid = cursor.getInt(cursor.getColumnIndex("pid"));
            // Exactly "zh-tw" picks name_tw; any other value, null included, picks name_cn.
            entity.name = "zh-tw".equals(AppContext.BIFEN_LANGUAGE) ? cursor
                    .getString(cursor.getColumnIndex("name_tw")) : cursor
                    .getString(cursor.getColumnIndex("name_cn"));
            entity.name_cn = cursor.getString(cursor.getColumnIndex("name_cn"));
            entity.name_tw = cursor.getString(cursor.getColumnIndex("name_tw"));
            entity.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
            entity.level = cursor.getInt(cursor.getColumnIndex("level"));
            entity.type = cursor.getInt(cursor.getColumnIndex("type"));
            return entity;
        }
    };

    public BifenRepositoryDAO(Context context) {
        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        mSqlTemplate = new SQLiteTemplate(dbOpenHelper.getSQLiteOpenHelper());
    }

    /**
     * A null entity returns -1 without opening the database; otherwise the insert result, -1 if
     * the row is rejected.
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
     * The entity's id picks the row; pid, type, level and names are all overwritten from the
     * entity.
     */
    public int update(League entity) {
        return mSqlTemplate.updateById(TABLE_NAME, entity.id, toContentValues(entity));
    }

    public League find(Integer id) {
        String selection = "_id = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(id)
        };
        // Limit "1" makes the lookup return at most one row.
        return mSqlTemplate.queryForObject(mRowMapper, TABLE_NAME, null, selection,
                selectionArgs, null, null, null, "1");
    }

    public League findByFild(String field, String value) {
        // The field name goes into the SQL text itself while the value is bound as an argument, so
        // field must be a column of this table.
        String selection = field + " = ?";
        String[] selectionArgs = new String[] {
                value
        };
        // If several rows match the field, only one is returned, and no order decides which.
        return mSqlTemplate.queryForObject(mRowMapper, TABLE_NAME, null, selection,
                selectionArgs, null, null, null, "1");
    }

    public List<League> queryForList() {
        return mSqlTemplate.queryForList(mRowMapper, TABLE_NAME, null, null, null, null, null,
                null, "");
    }

    /**
     * Rows are returned in no requested order.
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
        // Unlike the league tables, color is neither written here nor read by the mapper, while
        // pid and type are.
        v.put("_id", entity.id);
        v.put("pid", entity.pid);
        v.put("name_cn", entity.name_cn);
        v.put("name_tw", entity.name_tw);
        v.put("name_en", entity.name_en);
        v.put("level", entity.level);
        v.put("type", entity.type);
        return v;
    }
}
