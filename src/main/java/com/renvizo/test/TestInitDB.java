/*
 * An Android test case used as a data tool for the app's SQLite tables rather than as an assertion
 * suite. The export methods read five DAO tables and hand-build one JSON text per table, shaped as
 * an object whose "data" array holds one object per row, then write it to the SD-card cache
 * folder. The import methods fetch the same five shapes over HTTP, parse the "data" array and add
 * each entry through the matching DAO. The keys written by each export match those read by its
 * import. Other tests create the database, patch league levels from a remote feed, log a sample
 * file and rebuild one table.
 */
package com.renvizo.test;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.test.AndroidTestCase;

import com.renvizo.AppConfig;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.db.BBSForumDAO;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenRepositoryDAO;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.db.DBTable;
import com.renvizo.app.db.NewsCatDAO;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.model.Category;
import com.renvizo.app.model.Forum;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.util.IOUtil;
import com.renvizo.app.util.Log;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestInitDB extends AndroidTestCase{
	
	public void testCreateDB() throws Exception {
		//会自动执行创建表
		SQLiteOpenHelper helper = DBOpenHelper.getInstance(getContext()).getSQLiteOpenHelper();
		// Opening for write is what makes SQLiteOpenHelper run onCreate or onUpgrade; the returned
		// database itself is not used.
		helper.getWritableDatabase();
	}
	
	public void testEexportData() {
		// Each export writes its own file, so the order only affects which file appears first.
		exportBBSForum();
		exportNewsCat();
		exportNewsSubscribe();
		exportBifenLeague();
		exportBifenRepository();
	}
	
	public void exportBBSForum() {
		BBSForumDAO dao = new BBSForumDAO(getContext());
		List<Forum> forumList = dao.queryForList();
		StringBuffer buffer = new StringBuffer();
		// Each record is appended as "{...}," with a trailing comma, and text fields are wrapped
		// in quotes while numeric fields are not.
		buffer.append("{\"data\":[");
		for (Forum forum : forumList) {
			buffer.append("{")
			.append("\"pid\":").append(forum.pid).append(",")
			.append("\"fid\":").append(forum.fid).append(",")
			.append("\"name\":\"").append(forum.name).append("\"},");
		}
		// Drops the comma after the last record, so "...}," becomes "...}" before "]}" closes the
		// array and object.
		buffer.deleteCharAt(buffer.length()-1);
		buffer.append("]}");
		saveFile("bbsForum.txt", buffer.toString());
	}
	
	public void exportNewsCat() {
		NewsCatDAO dao = new NewsCatDAO(getContext());
		List<Category> catList = dao.queryForList();
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"data\":[");
		for (Category cat : catList) {
			buffer.append("{")
			.append("\"id\":").append(cat.id).append(",")
			.append("\"cid\":").append(cat.cid).append(",")
			.append("\"name\":\"").append(cat.name).append("\"},");
		}
		buffer.deleteCharAt(buffer.length()-1);
		buffer.append("]}");
		saveFile("newsCat.txt", buffer.toString());
	}
	
	public void exportNewsSubscribe() {
		NewsSubscribeDAO dao = new NewsSubscribeDAO(getContext());
		List<Subscribe> subscribeList = dao.queryForList();
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"data\":[");
		for (Subscribe s : subscribeList) {
			buffer.append("{")
			.append("\"typeid\":").append(s.cid).append(",")
			.append("\"issystem\":").append(s.issystem).append(",")
			.append("\"name\":\"").append(s.name).append("\"},");
		}
		buffer.deleteCharAt(buffer.length()-1);
		buffer.append("]}");
		saveFile("newsSubscribe.txt", buffer.toString());
	}
	
	public void exportBifenLeague() {
		BifenLeagueDAO dao = new BifenLeagueDAO(getContext());
		List<League> leagueList = dao.queryForList();
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"data\":[");
		for (League league : leagueList) {
			buffer.append("{")
			.append("\"id\":").append(league.id).append(",")
			.append("\"name_cn\":\"").append(league.name_cn).append("\",")
			.append("\"name_tw\":\"").append(league.name_tw).append("\",")
			.append("\"name_en\":\"").append(league.name_en).append("\",")
			.append("\"color\":\"").append(league.color).append("\",")
			.append("\"level\":").append(league.level).append("},");
		}
		buffer.deleteCharAt(buffer.length()-1);
		buffer.append("]}");
		saveFile("leagues.txt", buffer.toString());
	}
	
	public void exportBifenRepository() {
		BifenRepositoryDAO dao = new BifenRepositoryDAO(getContext());
		// The repository rows reuse the League model but export pid and no color.
		List<League> leagueList = dao.queryForList();
		StringBuffer buffer = new StringBuffer();
		buffer.append("{\"data\":[");
		for (League league : leagueList) {
			buffer.append("{")
			.append("\"pid\":").append(league.pid).append(",")
			.append("\"id\":").append(league.id).append(",")
			.append("\"name_cn\":\"").append(league.name_cn).append("\",")
			.append("\"name_tw\":\"").append(league.name_tw).append("\",")
			.append("\"name_en\":\"").append(league.name_en).append("\",")
			.append("\"level\":").append(league.level).append("},");
		}
		buffer.deleteCharAt(buffer.length()-1);
		buffer.append("]}");
		saveFile("repository.txt", buffer.toString());
	}
	
	public void saveFile(String filename, String content) {
		String fileroot = AppConfig.SDCARD_CACHE_TEXT;
		// The directory constant and the file name are joined with no separator added, so the file
		// lands inside that folder only if the constant ends with one.
		String fileurl = fileroot + filename;
		File f = new File(fileurl);
		try {
			IOUtil.save(f, content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/******************** 导入数据 *****************************/
	
	public void testImportData() throws JSONException {
		// Each import reads the file with the same name that its export counterpart writes, served
		// from a local HTTP host.
		importBBSForum();
		importNewsCat();
		importNewsSubscribe();
		importBifenLeague();
		importRepository();
	}
	
	public void importBBSForum() throws JSONException {
		BBSForumDAO dao = new BBSForumDAO(getContext());
		String url = "http://192.168.1.233:8088/bbsForum.txt";
		String jsonString = CustomerHttpClient.getContent(url);
		
		// JSONObject throws JSONException if the body is not a JSON object or has no "data" array,
		// which aborts the remaining imports in testImportData.
		JSONArray objArray = new JSONObject(jsonString).getJSONArray("data");
		int allNums = objArray.length();
		for (int i = 0; i < allNums; i++) {
			JSONObject obj = objArray.getJSONObject(i);
			Forum forum = new Forum();
			forum.pid = obj.getInt("pid");
			forum.fid = obj.getInt("fid");
			forum.name = obj.getString("name");
			// Every entry is handed to dao.add, so running the import again adds the rows again
			// unless the DAO prevents it.
			dao.add(forum);
		}
	}
	
	public void importNewsCat() throws JSONException {
		NewsCatDAO dao = new NewsCatDAO(getContext());
		String url = "http://192.168.1.233:8088/newsCat.txt";
		String jsonString = CustomerHttpClient.getContent(url);
		JSONArray objArray = new JSONObject(jsonString).getJSONArray("data");
		int allNums = objArray.length();
		for (int i = 0; i < allNums; i++) {
			JSONObject obj = objArray.getJSONObject(i);
			Category cat = new Category();
			cat.id = obj.getInt("id");
			cat.cid = obj.getInt("cid");
			cat.name = obj.getString("name");
			dao.add(cat);
		}
	}
	
	public void importNewsSubscribe() throws JSONException {
		NewsSubscribeDAO dao = new NewsSubscribeDAO(getContext());
		String url = "http://192.168.1.233:8088/newsSubscribe.txt";
		String jsonString = CustomerHttpClient.getContent(url);
		JSONArray objArray = new JSONObject(jsonString).getJSONArray("data");
		int allNums = objArray.length();
		for (int i = 0; i < allNums; i++) {
			JSONObject obj = objArray.getJSONObject(i);
			Subscribe subscribe = new Subscribe();
			subscribe.cid = obj.getInt("typeid");
			// issystem is held as a short, so the parsed int is narrowed.
			subscribe.issystem = (short) obj.getInt("issystem");
			subscribe.name = obj.getString("name");
			dao.add(subscribe);
		}
	}
	
	public void importBifenLeague() throws JSONException {
		BifenLeagueDAO dao = new BifenLeagueDAO(getContext());
		String url = "http://192.168.1.233:8088/leagues.txt";
		String jsonString = CustomerHttpClient.getContent(url);
		JSONArray objArray = new JSONObject(jsonString).getJSONArray("data");
		int allNums = objArray.length();
		for (int i = 0; i < allNums; i++) {
			JSONObject obj = objArray.getJSONObject(i);
			League league = new League();
			league.id = obj.getInt("id");
			league.name_cn = obj.getString("name_cn");
			league.name_tw = obj.getString("name_tw");
			league.name_en = obj.getString("name_en");
			// color is read here but not in importRepository, matching what the two exports write.
			league.color = obj.getString("color");
			league.level = obj.getInt("level");
			dao.add(league);
		}
	}
	
	public void importRepository() throws JSONException {
		BifenRepositoryDAO dao = new BifenRepositoryDAO(getContext());
		String url = "http://192.168.1.233:8088/repository.txt";
		String jsonString = CustomerHttpClient.getContent(url);
		JSONArray objArray = new JSONObject(jsonString).getJSONArray("data");
		int allNums = objArray.length();
		for (int i = 0; i < allNums; i++) {
			JSONObject obj = objArray.getJSONObject(i);
			League league = new League();
			// Repository entries also carry the parent pid, which the league import does not read.
			league.pid = obj.getInt("pid");
			league.id = obj.getInt("id");
			league.name_cn = obj.getString("name_cn");
			league.name_tw = obj.getString("name_tw");
			league.name_en = obj.getString("name_en");
			league.level = obj.getInt("level");
			dao.add(league);
		}
	}
	
	public void testUpdateLeague() throws JSONException {
		
		// Fetches results for days 10 to 14 of one fixed month in the query string, five requests
		// in turn.
		for (int d = 10; d < 15; d++) {
			BifenLeagueDAO dao = new BifenLeagueDAO(getContext());
			//下载最新的赛事数据
			String url = "http://203.0.113.21:8088/Mobile.Web/matchinfo.aspx?area=league&type=result&date=2013/10/" + d;
			String jsonString = CustomerHttpClient.getContent(url);
			JSONArray objArray = new JSONObject(jsonString).getJSONArray("data");
			int allNums = objArray.length();
			for (int i = 0; i < allNums; i++) {
				JSONObject obj = objArray.getJSONObject(i);
				// Each league is looked up by the id in the feed, and only the level field of the
				// stored row is changed.
				League league = dao.find(obj.getInt("id"));
				// isNull is true both for a missing "level" key and for JSON null, so entries
				// without a level are skipped and left unchanged in the table.
				if (!obj.isNull("level")) {
					league.level = obj.getInt("level");
					dao.update(league);
				}
			}
		}
	}
	
	public void testText() throws JSONException {
		String url = "http://192.168.1.233/mobile/bifen/json/test.txt";
		String jsonString = CustomerHttpClient.getContent(url);
		JSONArray objArray = new JSONObject(jsonString).getJSONArray("data");
		
		// Logs the first array element as a string under the "chat" tag; getString throws if the
		// array is empty.
		Log.i("chat", objArray.getString(0));
	}
	
	public void testCreateTable() {
		DBOpenHelper dbHelper  = DBOpenHelper.getInstance(getContext());
		SQLiteDatabase db = dbHelper.getDb(true);
		// Dropping before creating rebuilds the repository table from its current definition and
		// discards all rows it held.
		db.execSQL(DBTable.BifenRepositoryTable.getDropSQL());
		db.execSQL(DBTable.BifenRepositoryTable.getCreateSQL());
	}
}
