/*
 * Android tests that call live servers and log the results. They exercise the news and forum API
 * wrappers, raw form posting and a plain HTML fetch. Each test stands alone, and none asserts on
 * its results, so a test fails only when a request, parse or cast throws.
 */
package com.renvizo.test;

import android.test.AndroidTestCase;

import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.model.Category;
import com.renvizo.app.model.News;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.IOUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.StringUtil;
import com.renvizo.bbs.function.BBSHttpApi;
import com.renvizo.news.function.NewsHttpApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TestApp extends AndroidTestCase{
	private static final String TAG = "TestCase";
	
	/**
	 * Parses a user profile by hand. The uid arrives as a string and is converted with
	 * StringUtil.toInt, and the figures under stat.amount and stat.count are read as doubles and
	 * narrowed to float.
	 */
	public void testApp() throws Exception{
		String url = "http://192.168.1.233:8088/mobile/json/userinfo.txt";
        String jsonString = CustomerHttpClient.getContent(url);
        // json解析
        JSONObject jsonObject = new JSONObject(jsonString);
        User userInfo = new User();
        userInfo.uid = StringUtil.toInt(jsonObject.getString("uid"));
    	userInfo.username = jsonObject.getString("name");
    	
    	JSONObject stat = jsonObject.getJSONObject("stat");
    	userInfo.totalBobi = (float)stat.getJSONObject("amount").getDouble("total");
    	userInfo.weekBobi = (float)stat.getJSONObject("amount").getDouble("week");
    	userInfo.monthBobi = (float)stat.getJSONObject("amount").getDouble("month");
    	userInfo.winVote = (float)stat.getJSONObject("count").getDouble("win");
    	userInfo.loseVote = (float)stat.getJSONObject("count").getDouble("lose");
    	
		Log.i(TAG, String.valueOf(userInfo.uid));
	}
	
	
	
	
	public void testTopic()throws Exception{
		URLs params = new URLs();
		params.module = "forumdisplay";
		params.fid = 4;
		List<Topic> topicList = BBSHttpApi.getTopicListByFid(URLs.getBBSTopicListByFidUrl(params), 6);
		for(Topic topic : topicList){
			Log.i(TAG, String.valueOf(topic.subject));
		}
		
	}
	
	public void testTopicDesc()throws Exception{
		URLs params = new URLs();
		params.module = "viewthread";
		params.tid = 347206;
		Topic topic = BBSHttpApi.getTopicDesc(URLs.getBBSTopicDescUrl(params), 1);
		Log.i(TAG, String.valueOf(topic.tid));
		
	}
	
	public void testPostData() throws Exception{
		String path = "http://bbs.example/forum.php?mod=post&action=reply&fid=21&tid=385564&replysubmit=yes&infloat=yes&handlekey=fastpost&inajax=1";
		Map<String, String> params = new HashMap<String, String>();
		params.put("formhash", "FORMHASH_PLACEHOLDER");
		params.put("message", ":default89:");
		String cookie = "COOKIE_PLACEHOLDER";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", cookie);
		// Submits a forum reply as form fields, with the session carried in the Cookie header; the
		// return value is not used.
		CustomerHttpClient.postData(path, params, headers);
	}
	
	public void testNewsBanner()throws Exception{
		Map<String, Object> newsMap = NewsHttpApi.getNewsList("http://192.168.1.133:8080/web/json/index.txt", 6);
		// getNewsList leaves out a key whose list would be empty, so the response must contain
		// banner items or this loop receives null.
		List<News> bannerList = (List<News>) newsMap.get("banner");
		for(News news : bannerList){
			Log.i(TAG, String.valueOf(news.title));
		}
	}
	
	public void testNewsCagegory()throws Exception{
		List<Category> categoryList = NewsHttpApi.getCategory("http://192.168.1.133:8080/web/json/categories.txt", 6);
		Log.i(TAG, String.valueOf(categoryList.size()));
		for(Category cat1 : categoryList){
			Log.i(TAG, "大类:"+cat1.name);
			if(cat1.child != null){
				for(Category cat2 : cat1.child){
					Log.i(TAG, "小类:"+cat2.name);
				}
			}
		}
	}
	
	public void testNewsList()throws Exception{
		URLs params = new URLs();
		params.module = "";
		Map<String, Object> newsMap = NewsHttpApi.getNewsList("http://192.168.1.133:8080/web/json/list.txt", 6);
		List<News> bannerList = (List<News>) newsMap.get("data");
		for(News news : bannerList){
			Log.i(TAG, String.valueOf(news.title));
		}
	}
	
	public void testNewsDesc()throws Exception{
		URLs params = new URLs();
		params.module = "";
		News news = NewsHttpApi.getNewsDesc("http://192.168.1.133:8080/web/json/details.txt", 1);
		Log.i(TAG, String.valueOf(news.content));
	}
	
	public void testNewsReply()throws Exception{
		URLs params = new URLs();
		params.module = "";
		Log.i(TAG, String.valueOf(NewsHttpApi.getNewsComment("http://192.168.1.133:8080/web/json/reply.txt", 1).size()));
	}
	
	public void testHtml()throws Exception{
		// Fetches a forum page with a plain HttpURLConnection: a five-second connect timeout, GET
		// with no request body, caching turned off and the session cookie attached.
		URL url = new URL("http://bbs.example/forum.php?mod=viewthread&tid=385564&extra=page%3D1&page=1");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		conn.setDoOutput(false);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Cookie","COOKIE_PLACEHOLDER");
		// Only a 200 response is read. Its body is collected as bytes and then decoded as GB2312.
		if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
		    InputStream inStream = conn.getInputStream();
		    //字节数组
		    byte[] data = IOUtil.readStream(inStream);
		    //字节数组转换成字符串
		    String html = new String(data,"gb2312");
		    Log.i("TAG", html);
		}
	}
	
}
