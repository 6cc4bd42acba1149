/*
 * Fetches a URL and returns its body as a JSONObject, with a cache whose behavior is chosen by
 * eventType. Codes 3 and 6, or a false result from APPUtils.isIntentAvailable, try requestCache
 * first. On a miss the content comes from CustomerHttpClient. Code 3 then stores it in memory
 * only, and codes 5 and 6 store it in memory and on the SD card.
 */
package com.renvizo.app.core;

import android.os.Environment;

import com.renvizo.AppContext;
import com.renvizo.app.log.AndroidLogAppender;
import com.renvizo.app.log.FileAppender;
import com.renvizo.app.log.MultipleAppender;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpApi {
	//缓存
    private static RequestCache requestCache = AppContext.getInstance().mRequestCache;
    
    /**
     * 获取JSONObject
     * @param url 请求地址
     * @param eventType 缓存方式
     * @return
     * @throws Exception 
     */
    public static JSONObject getJSONObject(String url,int eventType) throws Exception {
    	// A Cookie header is sent only when URLs.getCookie returns a non-empty string; otherwise
    	// headers stays null.
    	final String cookie = URLs.getCookie(url);
    	Map<String,String> headers=null;
    	if(!"".equals(cookie)){
    		headers=new HashMap<String,String>();
    		headers.put("Cookie", cookie);
    	}
    	
    	return getJSONObject(url,headers,eventType);
    }
    
    /**
     * 获取JSONObject
     * @param url 请求地址
     * @param headers 请求头
     * @param eventType 缓存方式
     * @return
     * @throws Exception 
     */
    public static JSONObject getJSONObject(String url,Map<String,String> headers,int eventType) throws Exception {
        String jsonString = null; 
        Log.i("url", url);
        // Code 5 writes to the cache below but never reads from it here, so every call with code 5
        // goes to the network.
        if( 3 == eventType || 6 == eventType || !APPUtils.isIntentAvailable(AppContext.getInstance()) ){
        	jsonString = requestCache.get(url);
        }
        
        if (jsonString == null) {
            //从网络上获取实时数据
            jsonString = CustomerHttpClient.getContent(url,headers);
            // A top-level array is wrapped so it parses as an object; for example, [1,2] becomes
            // {"data": [1,2]}.
            if(jsonString.startsWith("[")){
            	jsonString = "{\"data\": "+jsonString+"}";
            }else if("".equals(jsonString) || jsonString == null || jsonString.startsWith("null")) {
            	jsonString = "{\"data\": []}";
            }
            
            if( 3 == eventType ){
            	if(jsonString != null){
            		requestCache.putToCache(url, jsonString);
            	}
            }else if( 5 == eventType || 6 == eventType ){
            	if(jsonString != null){
            		requestCache.putToCacheAndSDCard(url, jsonString);
            	}
            }
        }
        
        // Text that is not valid JSON makes this constructor throw JSONException, which passes up
        // to the caller.
        return new JSONObject(jsonString);
    }
    
    /**
     * Logs the given text under the tag change to a dated file and to the Android log. The file
     * goes to external storage when it is mounted, and otherwise to the app's files directory.
     */
    private static void initLog(String jsonString) {
    	MultipleAppender ma = new MultipleAppender();
    	String fileName = "live_change_" + DateUtil.TimeStamp2ShortDate(System.currentTimeMillis()) + ".txt";
    	boolean isSdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
    	String dir = null;
    	if(isSdcardMounted){
    		dir = Environment.getExternalStorageDirectory().getPath() + System.getProperty("file.separator");
    	}else{
    		dir = AppContext.getInstance().getFilesDir().getAbsolutePath() + System.getProperty("file.separator");
    	}
    	FileAppender fileAppender = new FileAppender(dir,fileName);
        fileAppender.setLogContentType(!isSdcardMounted);
    	// 5242880 bytes is 5 × 1024 × 1024, a 5 MB limit per log file.
    	fileAppender.setMaxFileSize(5242880L);
		ma.addAppender(fileAppender);
		AndroidLogAppender androidAppender = new AndroidLogAppender("testlog");
		ma.addAppender(androidAppender);
    	com.renvizo.app.log.Log.initLog(ma, 3);
    	com.renvizo.app.log.Log.info("change",jsonString);
    	
	}
}
