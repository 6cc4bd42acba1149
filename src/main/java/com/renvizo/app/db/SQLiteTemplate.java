/*
 * Gives DAOs one place to run deletes, updates, existence checks, counts and queries on the
 * database of the wrapped SQLiteOpenHelper. Reads use the readable database and writes use the
 * writable one. Query methods turn rows into objects through a caller-supplied RowMapper and close
 * every cursor in a finally block, even when the mapper throws.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite 操作模板，DAO 通过它读写数据库；值都以参数(?)传入
 */
public class SQLiteTemplate {

	private SQLiteOpenHelper mDbOpenHelper;

	public SQLiteTemplate(SQLiteOpenHelper dbOpenHelper) {
		mDbOpenHelper = dbOpenHelper;
	}

	/**
	 * 把当前行映射为对象
	 */
	public interface RowMapper<T> {
		public T mapRow(Cursor cursor, int rowNum);
	}

	/**
	 * The helper opens and caches the database. Nothing in this class closes it, so the returned
	 * handle stays owned by the helper.
	 */
	public SQLiteDatabase getDb(boolean writeable) {
		if (writeable) {
			return mDbOpenHelper.getWritableDatabase();
		} else {
			return mDbOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * 根据 _id 删除
	 */
	public int deleteById(String table, Integer id) {
		// Returns the number of rows deleted, which is 0 when no row matched.
		return getDb(true).delete(table, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 根据字段删除
	 */
	public int deleteByField(String table, String field, String value) {
		// Only the value is bound as a parameter. field is pasted into the WHERE clause, so it
		// must be a column name that comes from code.
		return getDb(true).delete(table, field + " = ?", new String[] { value });
	}

	/**
	 * 根据 _id 修改
	 */
	public int updateById(String table, int id, ContentValues values) {
		return getDb(true).update(table, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 查询一条，没有时返回 null
	 */
	public <T> T queryForObject(RowMapper<T> rowMapper, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		T object = null;
		Cursor cursor = getDb(false).query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
		try {
			// Only the first row is mapped, with rowNum 0, and any further rows are ignored. An
			// empty result leaves object as null.
			if (cursor.moveToFirst()) {
				object = rowMapper.mapRow(cursor, 0);
			}
		} finally {
			cursor.close();
		}
		return object;
	}

	/**
	 * 查询列表，limit 为 "" 时不限条数
	 */
	public <T> List<T> queryForList(RowMapper<T> rowMapper, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = getDb(false).query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
		try {
			int rowNum = 0;
			// A new cursor starts before the first row, so moveToNext visits every row. rowNum
			// counts up from 0, and no rows gives an empty list, not null.
			while (cursor.moveToNext()) {
				list.add(rowMapper.mapRow(cursor, rowNum++));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 字段等于 value 的记录是否存在
	 */
	public boolean isExistsByField(String table, String field, String value) {
		return isExists(table, field + " = ?", new String[] { value });
	}

	public boolean isExists(String table, String selection, String[] selectionArgs) {
		// Null columns selects all columns, and limit "1" stops after one row, because only
		// whether a row exists matters.
		Cursor cursor = getDb(false).query(table, null, selection, selectionArgs, null, null,
				null, "1");
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 总记录数
	 */
	public long getCount(String table) {
		// Runs a COUNT(*) over the whole table through DatabaseUtils, ignoring any selection.
		return DatabaseUtils.queryNumEntries(getDb(false), table);
	}
}
