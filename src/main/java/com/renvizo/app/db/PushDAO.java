/*
 * Stores push News items in the "t_push" table through an SQLiteTemplate built on the shared
 * DBOpenHelper. Writes turn a News into column values with toContentValues, and reads turn each
 * cursor row back into a News with the shared mRowMapper. News.id is stored in the "newsid"
 * column. update matches rows on newsid, while find, delete and isExistsById match on the table's
 * own "_id" column.
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvizo.app.model.News;

import java.util.List;

/**
 * 推送Dao类
 * 
 */
public class PushDAO {

	private SQLiteTemplate mSqlTemplate;

	public PushDAO(Context context) {
		mSqlTemplate = new SQLiteTemplate(DBOpenHelper.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 添加一行
	 */
	public long add(News news) {
		// A null item returns -1, the same value SQLiteDatabase.insert returns on failure, so
		// callers can treat both cases the same way.
		if (news == null) {
			return -1;
		}
		ContentValues values = toContentValues(news);
		return mSqlTemplate.getDb(true).insert("t_push", null, values);
	}

	/**
	 * 删除一行
	 */
	public int delete(Integer id) {
		return mSqlTemplate.deleteById("t_push", id);
	}

	/**
	 * 根据字段删除所有行
	 */
	public int deleteByFild(String fieldName, String fieldValue) {
		return mSqlTemplate.deleteByField("t_push", fieldName, fieldValue);
	}

	/**
	 * 更新一行
	 */
	public int update(News news) {
		ContentValues values = toContentValues(news);
		// news must not be null. The row is matched by newsid, not by _id, so rows are keyed on
		// the News id here.
		return mSqlTemplate.getDb(true).update("t_push", values, "newsid = ?", new String[] { String.valueOf(news.id) });
	}

	/**
	 * 根据id得到推送
	 */
	public News find(Integer id) {
		// This looks up the table's _id, not newsid, and the last argument limits the result to
		// one row.
		return mSqlTemplate.queryForObject(mRowMapper, "t_push", null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null, "1");
	}

	/**
	 * 根据字段判断推送是否存在
	 */
	public boolean findByFild(String fieldName, String fieldValue) {
		return mSqlTemplate.isExistsByField("t_push", fieldName, fieldValue);
	}

	/**
	 * 根据条件判断是否存在推送
	 */
	public boolean isExists(String selection, String[] selectionArgs) {
		return mSqlTemplate.isExists("t_push", selection, selectionArgs);
	}

	/**
	 * 判断推送是否存在
	 */
	public boolean isExistsById(Integer id) {
		return mSqlTemplate.isExistsByField("t_push", "_id", String.valueOf(id));
	}

	/**
	 * 查询全部推送列表
	 */
	public List<News> queryForList() {
		// There is no selection and no ordering, so rows come back in whatever order the query
		// yields.
		return mSqlTemplate.queryForList(mRowMapper, "t_push", null, null, null, null, null, null, "");
	}

	/**
	 * 根据条件查询推送列表
	 */
	public List<News> queryForList(String selection, String[] selectionArgs) {
		// Rows are sorted by _id descending, so the highest _id comes first.
		return mSqlTemplate.queryForList(mRowMapper, "t_push", null, selection, selectionArgs, null, null, "_id desc", "");
	}

	/**
	 * 查询总条数
	 */
	public long getCount() {
		return mSqlTemplate.getCount("t_push");
	}

	/**
	 * News对象转换ContentValues
	 */
	private ContentValues toContentValues(News news) {
		ContentValues values = new ContentValues();
		values.put("newsid", news.id);
		values.put("title", news.title);
		values.put("digest", news.digest);
		values.put("src", news.src);
		values.put("replies", news.replies);
		values.put("dateline", news.dateline);
		return values;
	}

	/**
	 * The mapper is static and stateless, so every query shares one instance. _id is never read,
	 * so the News id always carries the newsid value.
	 */
	private static final SQLiteTemplate.RowMapper<News> mRowMapper = new SQLiteTemplate.RowMapper<News>() {
		@Override
		public News mapRow(Cursor cursor, int rowNum) {
			News news = new News();
			news.id = cursor.getInt(cursor.getColumnIndex("newsid"));
			news.title = cursor.getString(cursor.getColumnIndex("title"));
			news.digest = cursor.getString(cursor.getColumnIndex("digest"));
			news.src = cursor.getString(cursor.getColumnIndex("src"));
			news.replies = cursor.getInt(cursor.getColumnIndex("replies"));
			news.dateline = cursor.getLong(cursor.getColumnIndex("dateline"));
			return news;
		}
	};
}
