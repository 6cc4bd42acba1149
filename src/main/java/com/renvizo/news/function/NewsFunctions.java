/*
 * Turns parsed JSON responses from the news service into model objects: category trees, news and
 * banner lists, a single article, threaded comments, and search or pull-to-refresh results. Every
 * method reads a top-level "data" member, and getNewsList also reads "banner"; each element's
 * fields are copied onto a fresh Category, News or Comment. Nesting is rebuilt in two passes:
 * parents are collected first, then children are attached by parent id through a lookup map. The
 * methods share no state, and a missing required field makes the org.json getters throw
 * JSONException to the caller.
 */
package com.renvizo.news.function;

import com.renvizo.app.model.Category;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.News;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFunctions {
	
	/**
	 * Builds a two-level category tree: items with cid 0 are roots, and items with cid above 0
	 * become children of the root whose id equals their cid. The returned list follows HashMap
	 * order, not input order. Children of an unknown or non-root parent are dropped, so a third
	 * level never appears, and an item with cid below 0 is skipped by both passes.
	 */
	public static List<Category> getCategory(JSONObject jsonObject)throws JSONException{
		//存放数据
		List<Category> dataList = new ArrayList<Category>();
		
		JSONArray objArray = jsonObject.getJSONArray("data");
		int allNums = objArray.length();
		//定义大类存
	
		Map<Integer,Category> parentMap = new HashMap<Integer, Category>();
	
		for(int i = 0;i < allNums; i++){
			JSONObject obj = objArray.getJSONObject(i);
			Category cat = new Category();
			if(obj.getInt("cid") == 0){
				cat.id = obj.getInt("id");
				cat.cid = obj.getInt("cid");
				cat.name = obj.getString("name");
				// If a root id repeats, only the last such item is kept.
				parentMap.put(obj.getInt("id"), cat);
			}
		}
		
		//只处理child大于0的数组，如果child为0在循环中可以忽略
		for(int i = 0; i < allNums; i++){
			JSONObject obj = objArray.getJSONObject(i);
			if(obj.getInt("cid") > 0){
				Category cat = new Category();
				cat.id = obj.getInt("id");
				cat.cid = obj.getInt("cid");
				cat.name = obj.getString("name");
				// Example: an item with id 12 and cid 3 is added to the child list of the root
				// with id 3; if there is no root 3, it is skipped.
				Category cate1 = parentMap.get(obj.getInt("cid"));
				if(cate1 != null){
					cate1.child.add(cat);
				}
			}
		}
		
		for(Map.Entry<Integer, Category> cat : parentMap.entrySet()){
			dataList.add(cat.getValue());
		}
		
		return dataList;
	}
	
	
	/**
	 * Returns a map with up to two entries, "data" and "banner", each holding a List<News>. A key
	 * is left out when its JSON member is absent, null or an empty array, so callers must expect
	 * null from get.
	 */
	public static Map<String, Object> getNewsList(JSONObject jsonObject)throws JSONException{
		//存放数据
		Map<String, Object> dataMap = new HashMap<String, Object>();
		//判断是否为空值
		if(!jsonObject.isNull("data")){
			List<News> newsList = new ArrayList<News>();
			JSONArray objArray = jsonObject.getJSONArray("data");
			int childNums = objArray.length();
			for(int j = 0;j<childNums;j++){
				JSONObject obj = objArray.getJSONObject(j);
				News news = new News();
				news.id = obj.getInt("id");
				news.typeid = obj.getInt("cid");
				news.title = obj.getString("title");
				// A literal "null" or an empty src means no image. List items get their image path
				// rewritten by APPUtils.getNewsThumbImage, while banner items below keep src as
				// sent.
				if ("null".equals(obj.getString("src")) || "".equals(obj.getString("src"))) {
					news.src = "";
				}else {
					news.src = APPUtils.getNewsThumbImage(obj.getString("src"));
				}
				news.href = obj.getString("href");
				news.digest = StringUtil.stringFilter(StringUtil.ToDBC(obj.getString("digest")));
				news.replies = obj.getInt("replies");
				news.dateline = obj.getLong("dateline");
				newsList.add(news);
			}		
			if(newsList.size()>0){
				dataMap.put("data", newsList);				
			}
		}
	
		// Banner items read no replies or dateline, so those fields keep whatever default News
		// gives them.
		if(!jsonObject.isNull("banner")){
			List<News> bannerList = new ArrayList<News>();
			JSONArray objArray = jsonObject.getJSONArray("banner");	
			int allNums = objArray.length();
			for(int k = 0; k < allNums; k++){
				JSONObject obj = objArray.getJSONObject(k);
				News news = new News();
				news.id = obj.getInt("id");
				news.typeid = obj.getInt("cid");
				news.title = obj.getString("title");
				if ("null".equals(obj.getString("src")) || "".equals(obj.getString("src"))) {
					news.src = "";
				}else {
					news.src = obj.getString("src");
				}
				news.href = obj.getString("href");
				news.digest = StringUtil.stringFilter(StringUtil.ToDBC(obj.getString("digest")));
				bannerList.add(news);
			}
			if(bannerList.size()>0){
				dataMap.put("banner", bannerList);				
			}
		}

		
		return dataMap;
	}
	
	
	/**
	 * Reads one article from the "data" object. Unlike the list parsers, it fills content and
	 * source but not src, href or digest.
	 */
	public static News getNewsDesc(JSONObject jsonObject)throws JSONException{
		News news = new News();
		JSONObject obj = jsonObject.getJSONObject("data");
		news.id = obj.getInt("id");
		news.typeid = obj.getInt("cid");
		news.title = obj.getString("title");
		news.replies = obj.getInt("replies");
		news.content = obj.getString("content");
		news.source = obj.getString("source");
		news.dateline = obj.getLong("dateline");
		return news;
	}
	
	/**
	 * Returns only top-level comments (cid 0), in input order. Each reply is hung under the
	 * comment whose id matches its cid through commentMap, which holds every comment, so replies
	 * to replies nest as well.
	 */
	public static List<Comment> getNewsComment(JSONObject jsonObject)throws JSONException{
		//存放数据
		List<Comment> dataList = new ArrayList<Comment>();
		
		JSONArray objArray = jsonObject.getJSONArray("data");
		int childNums = objArray.length();
		//存放原始数据用
		List<Comment> commentList = new ArrayList<Comment>();
		//循环添加数据到List
		for (int i = 0; i < childNums; i++) {
			JSONObject obj = objArray.getJSONObject(i);
			Comment comment = new Comment();
			comment.id = obj.getInt("id");
			comment.refid = obj.getInt("cid");
			comment.authorid = obj.getInt("uid");
			comment.author = obj.getString("user");
			comment.message = obj.getString("message");
			comment.dateline = String.valueOf(obj.getLong("dateline"));
			comment.support = obj.getInt("support");
			comment.oppose = obj.getInt("oppose");
			commentList.add(comment);
		}
		//循环添加数据到Map
		Map<String,Comment> commentMap = new LinkedHashMap<String, Comment>();
		for (int i = 0; i < childNums; i++) {
			Comment comment = commentList.get(i);
			// Ids are keyed as strings; if an id repeats, the map keeps the last comment with that
			// id.
			commentMap.put(String.valueOf(comment.id), comment);
		}
		
		//循环遍历父评论
		for (int i = 0; i < childNums; i++) {
			Comment comment = commentList.get(i);
			if(comment.refid == 0){
				dataList.add(comment);
			}
		}
		// Reversing before attaching makes each child list run opposite to input order. For input
		// A, B (reply to A), C (reply to A), this pass sees C and then B, so A.child becomes [C,
		// B]. The top-level list was filled before the reverse, so its order is unaffected.
		Collections.reverse(commentList);
		//循环遍历子评论
		for (int i = 0; i < childNums; i++) {
			Comment comment = commentList.get(i);
			if(comment.refid>0){
				//取出父评论
				Comment c = commentMap.get(String.valueOf(comment.refid));
				// A reply whose parent id is not in the response is dropped.
				if(c !=null){
					c.child.add(comment);
				}
			}
		}
		
		return dataList;
	}
	
	/**
	 * Uses the same mapping as the "data" part of getNewsList, except that typeid is not read. A
	 * missing "data" member throws here instead of yielding an empty result.
	 */
	public static List<News> getNewsSearch(JSONObject jsonObject) throws JSONException{
		//存放数据
		List<News> dataList = new ArrayList<News>();
		JSONArray objArray = jsonObject.getJSONArray("data");
		int childNums = objArray.length();
		for(int j = 0;j<childNums;j++){
			JSONObject obj = objArray.getJSONObject(j);
			News news = new News();
			news.id = obj.getInt("id");
			news.title = obj.getString("title");
			if ("null".equals(obj.getString("src")) || "".equals(obj.getString("src"))) {
				news.src = "";
			}else {
				news.src = APPUtils.getNewsThumbImage(obj.getString("src"));
			}
			news.href = obj.getString("href");
			news.digest = StringUtil.stringFilter(StringUtil.ToDBC(obj.getString("digest")));
			news.replies = obj.getInt("replies");
			news.dateline = obj.getLong("dateline");
			dataList.add(news);
		}
		
		return dataList;
	}
	
	
	/**
	 * Returns an empty list when "data" is absent or null. Items get no href, and an empty or
	 * "null" src leaves news.src unassigned rather than set to an empty string.
	 */
	public static List<News> getNewsPullList(JSONObject jsonObject)throws JSONException{
		//存放数据
		List<News> dataList = new ArrayList<News>();
		//判断是否为空值
		if(!jsonObject.isNull("data")){
			JSONArray objArray = jsonObject.getJSONArray("data");
			int childNums = objArray.length();
			for(int j = 0;j<childNums;j++){
				JSONObject obj = objArray.getJSONObject(j);
				News news = new News();
				news.id = obj.getInt("id");
				news.typeid = obj.getInt("cid");
				news.title = obj.getString("title");
				if (!"null".equals(obj.getString("src")) && !"".equals(obj.getString("src"))) {
					news.src = APPUtils.getNewsThumbImage(obj.getString("src"));
				}
				news.digest = StringUtil.stringFilter(StringUtil.ToDBC(obj.getString("digest")));
				news.replies = obj.getInt("replies");
				news.dateline = obj.getLong("dateline");
				dataList.add(news);
			}		
		}
		
		return dataList;
	}
}
