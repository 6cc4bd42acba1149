/*
 * Network entry points for news data. Each method fetches the URL through the inherited
 * getJSONObject, passing cached along unchanged, and hands the resulting object to the
 * NewsFunctions method of the same name. Any exception from fetching or parsing propagates to the
 * caller.
 */
package com.renvizo.news.function;

import com.renvizo.app.core.HttpApi;
import com.renvizo.app.model.Category;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.News;

import java.util.List;
import java.util.Map;

public class NewsHttpApi extends HttpApi{
	
	public static List<Category> getCategory(String url,int cached)throws Exception{
		return NewsFunctions.getCategory(getJSONObject(url, cached));
	}
	
	public static Map<String, Object> getNewsList(String url,int cached)throws Exception{
		return NewsFunctions.getNewsList(getJSONObject(url, cached));
	}
	
	public static News getNewsDesc(String url,int cached)throws Exception{
		return NewsFunctions.getNewsDesc(getJSONObject(url, cached));
	}
	
	public static List<Comment> getNewsComment(String url,int cached)throws Exception{
		return NewsFunctions.getNewsComment(getJSONObject(url, cached));
	}
	
	public static List<News> getNewsSearch(String url,int cached)throws Exception{
		return NewsFunctions.getNewsSearch(getJSONObject(url, cached));
	}
	
	public static List<News> getNewsPullList(String url,int cached)throws Exception{
		return NewsFunctions.getNewsPullList(getJSONObject(url, cached));
	}
    
}
