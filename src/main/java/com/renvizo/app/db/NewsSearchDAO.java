/*
 * Stores search keywords in t_search_history, one row per add() call, and reads back only the
 * keywords column as plain strings. add() does not check for duplicates, so keeping a term once
 * means calling isExistsByKeywords() before add(). Rows get AUTOINCREMENT ids, which
 * queryForList() uses to order results newest first.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvizo.app.db.DBTable.SearchHistoryTable;

import java.util.List;

/**
 * 搜索历史
 */
public class NewsSearchDAO {

	private static final SQLiteTemplate.RowMapper<String> mRowMapper = new SQLiteTemplate.RowMapper<String>() {

		@Override
		public String mapRow(Cursor cursor, int rowNum) {
			return cursor.getString(cursor.getColumnIndex(SearchHistoryTable.Columns.KEYWORDS));
		}
	};

	private SQLiteTemplate mSqlTemplate;

	public NewsSearchDAO(Context context) {
		
		mSqlTemplate = new SQLiteTemplate(DBOpenHelper.getInstance(context).getSQLiteOpenHelper());
	}
	
	/**
	 * Exposes the template so callers can run queries on the shared database beyond the ones
	 * below.
	 */
	public SQLiteTemplate getSqlTemplate(){
		return mSqlTemplate;
	}
	
	/**
	 * 添加
	 */
	public long add(String keywords) {
		// A null keyword returns -1 without an insert; otherwise the result is the new _id, or -1
		// if the insert fails.
		return keywords != null ? mSqlTemplate.getDb(true).insert(SearchHistoryTable.TABLE_NAME, null, toContentValues(keywords))
				: -1L;
	}
	
	/**
	 * 根据关键词判断是否存在
	 */
	public boolean isExistsByKeywords(String keywords) {
		
		return mSqlTemplate.isExistsByField(SearchHistoryTable.TABLE_NAME, SearchHistoryTable.Columns.KEYWORDS, keywords);
	}
	
	/**
	 * 根据字段删除
	 */
	public int deleteByFild(String field, String value){
		return mSqlTemplate.deleteByField(SearchHistoryTable.TABLE_NAME, field, value);
	}
	
	/**
	 * 查询列表
	 */
	public List<String> queryForList() {
		// Limited to "10", so at most ten keywords are returned even when getCount() is larger.
		return mSqlTemplate.queryForList(mRowMapper, SearchHistoryTable.TABLE_NAME, null, null, null, null, null, SearchHistoryTable.Columns.ID + " desc", "10");
	}

	/**
	 * 获取总记录数
	 */
	public long getCount() {
		return mSqlTemplate.getCount(SearchHistoryTable.TABLE_NAME);
	}

	private ContentValues toContentValues(String keywords) {

		ContentValues v = new ContentValues();
		v.put(SearchHistoryTable.Columns.KEYWORDS, keywords);
		return v;
	}
}
