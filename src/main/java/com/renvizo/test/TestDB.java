/*
 * Android tests that drive the app's SQLite layer directly: opening the database, adding,
 * updating, finding, listing and deleting news subscriptions, counting push records, and storing
 * league data downloaded from a server. All tests work on the database reached through the test
 * context, which nothing here resets, so the find and update tests rely on rows already present.
 */
package com.renvizo.test;

import android.database.sqlite.SQLiteDatabase;
import android.test.AndroidTestCase;

import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.DBOpenHelper;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.db.PushDAO;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestDB extends AndroidTestCase{
	private static final String TAG = "AlbumDAO";
	
	public void testCreateDB() throws Exception{
		// Obtaining a writable database is the whole test; it passes if opening or creating the
		// database does not throw.
		SQLiteDatabase db = DBOpenHelper.getInstance(getContext()).getSQLiteOpenHelper().getWritableDatabase();
	}
	
	
	public void testAddNewsSubscribe()throws Exception{
		NewsSubscribeDAO subscribeDAO = new NewsSubscribeDAO(getContext());
		// The loop runs once, for i = 1, adding the system subscription with cid 1 and issystem 1.
		for(int i = 1; i < 2; i++){
			Subscribe subscribe = new Subscribe();
			subscribe.cid = i;
			if(i==1){
				subscribe.name = "头条";
				subscribe.issystem = 1;
			}
			subscribeDAO.add(subscribe);
		}	
	}
	
	
	public void testUpdateNewsSubscribe()throws Exception{
		NewsSubscribeDAO subscribeDAO = new NewsSubscribeDAO(getContext());
		// Needs a record that find resolves for 2; testAddNewsSubscribe only adds cid 1, so that
		// record must come from elsewhere.
		Subscribe subscribe = subscribeDAO.find(2);
		subscribe.name = "updateName";
		subscribeDAO.update(subscribe);	
	}
	
	
	public void testFindNewsSubscribe()throws Exception{
		NewsSubscribeDAO subscribeDAO = new NewsSubscribeDAO(getContext());
		Subscribe subscribe = subscribeDAO.find(2);
		Log.i(TAG, subscribe.name);
	}
	
	
	
	public void testQuery()throws Exception{
		NewsSubscribeDAO subscribeDAO = new NewsSubscribeDAO(getContext());
		List<Subscribe> subscribeList = subscribeDAO.queryForList();
		for(Subscribe subscribe : subscribeList){
			Log.i(TAG, subscribe.name);
		}
	}
	
	public void testDelete()throws Exception{
		NewsSubscribeDAO subscribeDAO = new NewsSubscribeDAO(getContext());
		subscribeDAO.delete(1);
	}
	
	public void testCount()throws Exception{
		PushDAO pushDAO = new PushDAO(getContext());
		long result = pushDAO.getCount();
		Log.i(TAG, String.valueOf(result));
	}

	public void testAddLeague()throws Exception{
		//联赛信息入库
		BifenLeagueDAO DAO = new BifenLeagueDAO(getContext());
		String url = "http://192.168.1.233:8088/mobile/initdata/leagues.json";
        String jsonString = CustomerHttpClient.getContent(url);
        // json解析
        JSONObject json = new JSONObject(jsonString);
        JSONArray leaList = json.getJSONArray("leagues");
        int length = leaList.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = leaList.getJSONObject(i);
            League league = new League();
            league.id = object.getInt("id");
            // The name array is positional: index 0 fills name_en, 1 fills name_cn and 2 fills
            // name_tw. A shorter array makes getString throw JSONException.
            league.name_cn = object.getJSONArray("name").getString(1);
            league.name_tw = object.getJSONArray("name").getString(2);
            league.name_en = object.getJSONArray("name").getString(0);
            league.color = object.getString("color");
          //入库
            DAO.add(league);
        }
	}
}
