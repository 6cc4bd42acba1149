/*
 * Persists Subscribe objects in t_news_subscribe through SQLiteTemplate. The model's cid field is
 * stored in the typeid column and read back from it, and issystem round-trips through an INTEGER
 * column read with getShort. _id is assigned by AUTOINCREMENT on insert and serves as the key for
 * update, find and isExistsById.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvizo.app.db.DBTable.NewsSubscribeTable;
import com.renvizo.app.model.Subscribe;

import java.util.List;

/**
 * 新闻订阅
 */
public class NewsSubscribeDAO {

	private static final SQLiteTemplate.RowMapper<Subscribe> mRowMapper = new SQLiteTemplate.RowMapper<Subscribe>() {

		@Override
		public Subscribe mapRow(Cursor cursor, int rowNum) {
			
			Subscribe subscrite = new Subscribe();
			subscrite.id = cursor.getInt(cursor.getColumnIndex(NewsSubscribeTable.Columns.ID));
			// cid maps to the typeid column, and toContentValues writes it back to that same
			// column.
			subscrite.cid = cursor.getInt(cursor.getColumnIndex(NewsSubscribeTable.Columns.TYPE_ID));
			subscrite.name = cursor.getString(cursor.getColumnIndex(NewsSubscribeTable.Columns.NAME));
			subscrite.issystem = cursor.getShort(cursor.getColumnIndex(NewsSubscribeTable.Columns.ISSYSTEM));
			return subscrite;
		}
	};

	private SQLiteTemplate mSqlTemplate;

	public NewsSubscribeDAO(Context context) {

		mSqlTemplate = new SQLiteTemplate(DBOpenHelper.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 添加
	 */
	public long add(Subscribe subscribe) {
		// Returns the new _id, or -1 for a null subscribe or a failed insert.
		return subscribe != null ? mSqlTemplate.getDb(true).insert(NewsSubscribeTable.TABLE_NAME, null, toContentValues(subscribe))
				: -1L;
	}

	/**
	 * 删除
	 */
	public int delete(Integer id) {
		return mSqlTemplate.deleteById(NewsSubscribeTable.TABLE_NAME, id);
	}
	
	/**
	 * 根据字段删除
	 */
	public int deleteByFild(String field, String value) {
		return mSqlTemplate.deleteByField(NewsSubscribeTable.TABLE_NAME, field, value);
	}
	
	/**
	 * 修改
	 */
	public int update(Subscribe subscribe) {

		// subscribe.id must be set, as mRowMapper does. _id is absent from the values, so the row
		// keeps its id.
		return mSqlTemplate.updateById(NewsSubscribeTable.TABLE_NAME, subscribe.id, toContentValues(subscribe));
	}

	/**
	 * 根据ID查找
	 */
	public Subscribe find(Integer id) {
		String selection = "_id = ?";
		return mSqlTemplate.queryForObject(mRowMapper, NewsSubscribeTable.TABLE_NAME, null, selection, new String[] { String.valueOf(id) }, null,
				null, null, "1");
	}
	
	/**
	 * 根据ID判断是否存在
	 */
	public boolean isExistsById(Integer id) {

		return mSqlTemplate.isExistsByField(NewsSubscribeTable.TABLE_NAME, NewsSubscribeTable.Columns.ID, String.valueOf(id));
	}

	/**
	 * 根据类型ID判断是否存在
	 */
	public boolean isExistsByTypeId(Integer typeid) {

		// Checks the typeid column, which holds Subscribe.cid, so the argument is a cid value.
		return mSqlTemplate.isExistsByField(NewsSubscribeTable.TABLE_NAME, NewsSubscribeTable.Columns.TYPE_ID, String.valueOf(typeid));
	}

	/**
	 * 查询列表
	 */
	public List<Subscribe> queryForList() {
		// No ordering is given, so rows come back in whatever order SQLite returns them.
		return mSqlTemplate.queryForList(mRowMapper, NewsSubscribeTable.TABLE_NAME, null, null, null, null, null, null, "");
	}

	/**
	 * 获取总记录数
	 */
	public long getCount() {
		return mSqlTemplate.getCount(NewsSubscribeTable.TABLE_NAME);
	}

	private ContentValues toContentValues(Subscribe subscrite) {

		ContentValues v = new ContentValues();
		v.put(NewsSubscribeTable.Columns.TYPE_ID, subscrite.cid);
		v.put(NewsSubscribeTable.Columns.NAME, subscrite.name);
		v.put(NewsSubscribeTable.Columns.ISSYSTEM, subscrite.issystem);
		
		return v;
	}
}
