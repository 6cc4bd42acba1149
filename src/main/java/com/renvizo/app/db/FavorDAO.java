/*
 * Reads and writes t_favor rows as Favor objects through a SQLiteTemplate built on the helper from
 * DBOpenHelper.getInstance. Writes go through toContentValues, which leaves _id out, so SQLite
 * assigns it on insert and update keeps it. Reads go through mRowMapper, which maps every column
 * back, including _id.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvizo.app.db.DBTable.FavorTable;
import com.renvizo.app.model.Favor;

import java.util.List;

/**
 * 收藏
 */
public class FavorDAO {

	/**
	 * Reads every column including _id, so a Favor built here carries its row id from the database
	 * for update().
	 */
	private static final SQLiteTemplate.RowMapper<Favor> mRowMapper = new SQLiteTemplate.RowMapper<Favor>() {

		@Override
		public Favor mapRow(Cursor cursor, int rowNum) {
			
			Favor favor = new Favor();
			favor.id = cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.ID));
			favor.favorid = cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.FAVOR_ID));
			favor.typeid = cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.TYPE_ID));
			favor.title = cursor.getString(cursor.getColumnIndex(FavorTable.Columns.TITLE));
			favor.digest = cursor.getString(cursor.getColumnIndex(FavorTable.Columns.DIGEST));
			favor.replies = cursor.getInt(cursor.getColumnIndex(FavorTable.Columns.REPLIES));
			favor.author = cursor.getString(cursor.getColumnIndex(FavorTable.Columns.AUTHOR));
			// dateline is an INTEGER column, so it is read as a long, matching the Long that
			// toContentValues writes.
			favor.dateline = cursor.getLong(cursor.getColumnIndex(FavorTable.Columns.DATELINE));
			return favor;
		}
	};

	private SQLiteTemplate mSqlTemplate;

	/**
	 * Each DAO instance gets its own SQLiteTemplate, but each one wraps the helper returned by
	 * DBOpenHelper.getInstance(context).
	 */
	public FavorDAO(Context context) {

		mSqlTemplate = new SQLiteTemplate(DBOpenHelper.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 添加
	 */
	public long add(Favor favor) {
		// A null favor returns -1 without touching the database. SQLiteDatabase.insert also
		// returns -1 on failure; otherwise it returns the new _id assigned by AUTOINCREMENT.
		return favor != null ? mSqlTemplate.getDb(true).insert(FavorTable.TABLE_NAME, null, toContentValues(favor)) : -1L;
	}

	/**
	 * 删除
	 */
	public int delete(Integer id) {
		return mSqlTemplate.deleteById(FavorTable.TABLE_NAME, id);
	}

	/**
	 * 根据字段删除
	 */
	public int deleteByFild(String field, String value) {
		return mSqlTemplate.deleteByField(FavorTable.TABLE_NAME, field, value);
	}

	/**
	 * 按类型和收藏对象的编号删除
	 */
	public int delete(int typeid, int favorid) {
		// Both columns must match. The ints are bound as strings, and the INTEGER affinity of
		// these columns makes "5" compare equal to 5. Returns the number of rows deleted, which is
		// 0 if none match.
		return mSqlTemplate.getDb(true).delete(FavorTable.TABLE_NAME, FavorTable.Columns.TYPE_ID + " = ? and "
				+ FavorTable.Columns.FAVOR_ID + " = ?", new String[] { String.valueOf(typeid), String.valueOf(favorid) });
	}

	/**
	 * 修改
	 */
	public int update(Favor favor) {

		// favor.id must hold the row's _id, as set by mRowMapper. The values carry no _id, so the
		// key is not rewritten.
		return mSqlTemplate.updateById(FavorTable.TABLE_NAME, favor.id, toContentValues(favor));
	}

	/**
	 * 根据ID查找
	 */
	public Favor find(Integer id) {
		// The selection is fixed to _id and the limit is "1", so at most one row is mapped.
		String selection = "_id = ?";
		return mSqlTemplate.queryForObject(mRowMapper, FavorTable.TABLE_NAME, null, selection, new String[] { String.valueOf(id) }, null,
				null, null, "1");
	}
	
	/**
	 * 根据字段查找
	 */
	public boolean findByFild(String field, String value) {

		return mSqlTemplate.isExistsByField(FavorTable.TABLE_NAME, field, value);
	}
	
	/**
	 * 判断数据是否存在
	 */
	public boolean isExists(String selection, String[] selectionArgs) {
		return mSqlTemplate.isExists(FavorTable.TABLE_NAME, selection, selectionArgs);
	}
	

	/**
	 * 根据ID判断是否存在
	 */
	public boolean isExistsById(Integer id) {

		return mSqlTemplate.isExistsByField(FavorTable.TABLE_NAME, FavorTable.Columns.ID, String.valueOf(id));
	}

	/**
	 * 查询列表
	 */
	public List<Favor> queryForList() {
		return mSqlTemplate.queryForList(mRowMapper, FavorTable.TABLE_NAME, null, null, null, null, null, null, "");
	}
	
	public List<Favor> queryForList(String selection, String[] selectionArgs) {
		// Ordered by _id desc, so with AUTOINCREMENT ids the most recently added favors come
		// first. selection and selectionArgs pass through unchanged.
		return mSqlTemplate.queryForList(mRowMapper, FavorTable.TABLE_NAME, null, selection, selectionArgs, null, null, FavorTable.Columns.ID + " desc", "");
	}

	/**
	 * 获取总记录数
	 */
	public long getCount() {
		return mSqlTemplate.getCount(FavorTable.TABLE_NAME);
	}

	private ContentValues toContentValues(Favor favor) {

		ContentValues v = new ContentValues();
		v.put(FavorTable.Columns.FAVOR_ID, favor.favorid);
		v.put(FavorTable.Columns.TYPE_ID, favor.typeid);
		v.put(FavorTable.Columns.TITLE, favor.title);
		v.put(FavorTable.Columns.DIGEST, favor.digest);
		v.put(FavorTable.Columns.REPLIES, favor.replies);
		v.put(FavorTable.Columns.AUTHOR, favor.author);
		// Long.valueOf selects the ContentValues.put(String, Long) overload for the INTEGER
		// dateline column.
		v.put(FavorTable.Columns.DATELINE, Long.valueOf(favor.dateline));
		return v;
	}
}
