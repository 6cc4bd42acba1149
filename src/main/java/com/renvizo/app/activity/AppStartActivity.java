/*
 * Runs a background task on the splash screen. It first imports bundled JSON data into local
 * tables, repeating on each start until one import pass fully succeeds, then fetches the forum
 * front page to collect its cookies. The joined cookie string is saved under two forum preference
 * keys. When the task ends, the UI thread opens SlidingActivity and closes the splash. Each import
 * reads one asset file through readData and adds one model object per array element through its
 * DAO.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.renvizo.AppConfig;
import com.renvizo.R;
import com.renvizo.app.db.BBSForumDAO;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenLqLeagueDAO;
import com.renvizo.app.db.BifenRepositoryDAO;
import com.renvizo.app.db.NewsCatDAO;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.model.Category;
import com.renvizo.app.model.Forum;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.util.IOUtil;
import com.renvizo.app.util.PrefUtil;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：首次运行时从 assets/initdata 导入论坛版块、新闻栏目、默认订阅、足球/篮球联赛和资料库，
 * 取论坛游客 cookie 存为 init_cookie，然后进入主框架
 */
public class AppStartActivity extends Activity {

	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.page_appstart_layout);
		// The task reads mContext, so it must start after mContext is set; the flag check, imports
		// and network request all stay off the UI thread.
		new MyTask().execute();
	}

	private class MyTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// 首次运行导入数据
			if (!PrefUtil.getBotiPref(mContext).getBoolean(PrefUtil.BOTI_DATA_IMPORT, false)) {
				try {
					importBBSForum();
					importNewsCat();
					importNewsSubscribe();
					importBifenLeague();
					importBifenLqLeague();
					importRepository();
					// The flag is written only after all six imports return. If any of them
					// throws, the exception is caught below, the flag stays false and the whole
					// import runs again on the next start.
					PrefUtil.saveBotiPref(mContext, PrefUtil.BOTI_DATA_IMPORT, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 论坛游客 cookie
			StringBuffer buffer = new StringBuffer();
			// Cookies are joined as name=value pairs, each followed by a semicolon: cookies a=1
			// and b=2 give "a=1;b=2;".
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				httpClient.execute(new HttpGet(AppConfig.URL_BBS));
				List<Cookie> cookies = httpClient.getCookieStore().getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					buffer.append(cookies.get(i).getName()).append("=")
							.append(cookies.get(i).getValue()).append(";");
				}
			} catch (Exception e) {
				// A failed request is only printed; whatever was collected, possibly an empty
				// string, is still saved below.
				e.printStackTrace();
			} finally {
				// Shutting down in finally releases the client's connections on both success and
				// failure.
				httpClient.getConnectionManager().shutdown();
			}
			PrefUtil.saveBBSPref(mContext, PrefUtil.BBS_INIT_COOKIE, buffer.toString());
			// 启动时未登录：论坛请求带游客 cookie，与退出登录后相同(UserFunctions.logout)
			PrefUtil.saveBBSPref(mContext, PrefUtil.BBS_COOKIE, buffer.toString());
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Runs on the UI thread after doInBackground returns; finishing the splash keeps it
			// out of the back stack.
			startActivity(new Intent(mContext, SlidingActivity.class));
			finish();
		}
	}

	/**
	 * Each asset under initdata must be a JSON object whose "data" member is an array; a missing
	 * file, bad JSON or a missing array throws and ends the import pass.
	 */
	private JSONArray readData(String filename) throws Exception {
		String jsonString = IOUtil.convertStreamToString(getAssets().open("initdata/" + filename));
		return new JSONObject(jsonString).getJSONArray("data");
	}

	private void importBBSForum() throws Exception {
		BBSForumDAO dao = new BBSForumDAO(mContext);
		JSONArray objArray = readData("bbsForum.txt");
		for (int i = 0; i < objArray.length(); i++) {
			JSONObject obj = objArray.getJSONObject(i);
			Forum forum = new Forum();
			forum.pid = obj.getInt("pid");
			forum.fid = obj.getInt("fid");
			forum.name = obj.getString("name");
			dao.add(forum);
		}
	}

	private void importNewsCat() throws Exception {
		NewsCatDAO dao = new NewsCatDAO(mContext);
		JSONArray objArray = readData("newsCat.txt");
		for (int i = 0; i < objArray.length(); i++) {
			JSONObject obj = objArray.getJSONObject(i);
			Category cat = new Category();
			cat.id = obj.getInt("id");
			cat.cid = obj.getInt("cid");
			cat.name = obj.getString("name");
			dao.add(cat);
		}
	}

	private void importNewsSubscribe() throws Exception {
		NewsSubscribeDAO dao = new NewsSubscribeDAO(mContext);
		JSONArray objArray = readData("newsSubscribe.txt");
		for (int i = 0; i < objArray.length(); i++) {
			JSONObject obj = objArray.getJSONObject(i);
			Subscribe subscribe = new Subscribe();
			subscribe.cid = obj.getInt("typeid");
			// The JSON int is narrowed to short, so values outside short range wrap.
			subscribe.issystem = (short) obj.getInt("issystem");
			subscribe.name = obj.getString("name");
			dao.add(subscribe);
		}
	}

	private void importBifenLeague() throws Exception {
		BifenLeagueDAO dao = new BifenLeagueDAO(mContext);
		JSONArray objArray = readData("leagues.txt");
		for (int i = 0; i < objArray.length(); i++) {
			dao.add(toLeague(objArray.getJSONObject(i)));
		}
	}

	private void importBifenLqLeague() throws Exception {
		BifenLqLeagueDAO dao = new BifenLqLeagueDAO(mContext);
		JSONArray objArray = readData("lqLeagues.txt");
		for (int i = 0; i < objArray.length(); i++) {
			dao.add(toLeague(objArray.getJSONObject(i)));
		}
	}

	private void importRepository() throws Exception {
		BifenRepositoryDAO dao = new BifenRepositoryDAO(mContext);
		JSONArray objArray = readData("repository.txt");
		for (int i = 0; i < objArray.length(); i++) {
			JSONObject obj = objArray.getJSONObject(i);
			League league = new League();
			league.pid = obj.getInt("pid");
			league.id = obj.getInt("id");
			league.name_cn = obj.getString("name_cn");
			league.name_tw = obj.getString("name_tw");
			league.name_en = obj.getString("name_en");
			league.level = obj.getInt("level");
			league.type = obj.getInt("type");
			dao.add(league);
		}
	}

	/**
	 * Shared by the football and basketball league imports, whose records carry a color;
	 * repository entries are built separately because they have pid and type instead.
	 */
	private League toLeague(JSONObject obj) throws JSONException {
		League league = new League();
		league.id = obj.getInt("id");
		league.name_cn = obj.getString("name_cn");
		league.name_tw = obj.getString("name_tw");
		league.name_en = obj.getString("name_en");
		league.color = obj.getString("color");
		league.level = obj.getInt("level");
		return league;
	}
}
