/*
 * Maps t_news_cat rows to Category objects via SQLiteTemplate. Unlike the other DAOs here,
 * toContentValues writes _id too, because that column is a plain INTEGER that SQLite does not
 * fill. Callers must therefore set Category.id before add().
 */
package com.renvizo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvizo.app.db.DBTable.NewsCatTable;
import com.renvizo.app.model.Category;

import java.util.List;

/**
 * 新闻栏目
 */
public class NewsCatDAO {

	private static final SQLiteTemplate.RowMapper<Category> mRowMapper = new SQLiteTemplate.RowMapper<Category>() {

		@Override
		public Category mapRow(Cursor cursor, int rowNum) {
			
			Category category = new Category();
			// _id is read back, so a Category returned here carries the id that
			// update() needs.
			category.id = cursor.getInt(cursor.getColumnIndex(NewsCatTable.Columns.ID));
			category.cid = cursor.getInt(cursor.getColumnIndex(NewsCatTable.Columns.CID));
			category.name = cursor.getString(cursor.getColumnIndex(NewsCatTable.Columns.NAME));
			return category;
		}
	};

	private SQLiteTemplate mSqlTemplate;

	public NewsCatDAO(Context context) {

		mSqlTemplate = new SQLiteTemplate(DBOpenHelper.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 添加
	 */
	public long add(Category category) {
		// The returned long is SQLite's internal rowid, not category.id, since _id is not an
		// INTEGER PRIMARY KEY in this table. -1 means either a null category or a failed insert.
		return category != null ? mSqlTemplate.getDb(true).insert(NewsCatTable.TABLE_NAME, null, toContentValues(category)) : -1L;
	}

	/**
	 * 删除
	 */
	public int delete(Integer id) {
		return mSqlTemplate.deleteById(NewsCatTable.TABLE_NAME, id);
	}
	
	/**
	 * 修改
	 */
	public int update(Category category) {

		// The new values include _id taken from category.id, so the matched row keeps the same id.
		return mSqlTemplate.updateById(NewsCatTable.TABLE_NAME, category.id, toContentValues(category));
	}

	/**
	 * 根据ID查找
	 */
	public Category find(Integer id) {
		String selection = "_id = ?";
		// _id is not unique in this table, so limit "1" picks one of possibly several rows with
		// that id.
		return mSqlTemplate.queryForObject(mRowMapper, NewsCatTable.TABLE_NAME, null, selection, new String[] { String.valueOf(id) }, null,
				null, null, "1");
	}
	

	/**
	 * 根据ID判断是否存在
	 */
	public boolean isExistsById(Integer id) {

		return mSqlTemplate.isExistsByField(NewsCatTable.TABLE_NAME, NewsCatTable.Columns.ID, String.valueOf(id));
	}

	/**
	 * 查询列表
	 */
	public List<Category> queryForList() {
		
		return mSqlTemplate.queryForList(mRowMapper, NewsCatTable.TABLE_NAME, null, null, null, null, null, null, "");
	}

	/**
	 * 获取总记录数
	 */
	public long getCount() {
		return mSqlTemplate.getCount(NewsCatTable.TABLE_NAME);
	}

	private ContentValues toContentValues(Category category) {

		ContentValues v = new ContentValues();
		v.put(NewsCatTable.Columns.ID, category.id);
		v.put(NewsCatTable.Columns.CID, category.cid);
		v.put(NewsCatTable.Columns.NAME, category.name);
		return v;
	}
}
