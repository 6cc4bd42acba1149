/*
 * Fetches each BBS JSON response through the inherited getJSONObject with the given url and
 * eventType, then hands it to the BBSFunctions parser of the same name. Network and JSON
 * exceptions pass straight to the caller, and no method keeps state between calls.
 */
package com.renvizo.bbs.function;

import com.renvizo.app.core.HttpApi;
import com.renvizo.app.model.Forum;
import com.renvizo.app.model.Topic;

import java.util.List;

public class BBSHttpApi extends HttpApi{

	public static List<Forum> getForumList(String url,int eventType)
			throws Exception {
		return BBSFunctions.getForumList(getJSONObject(url,eventType));
	}
	
	public static List<Topic> getTopicList(String url,int eventType)
			throws Exception {
		return BBSFunctions.getTopicList(getJSONObject(url,eventType));
	}
	
	public static List<Topic> getTopicListByFid(String url,int eventType)
			throws Exception {
		return BBSFunctions.getTopicListByFid(getJSONObject(url,eventType));
	}
	
	/**
	 * When the server answers with a Message, this returns a Topic with allowaccess false instead
	 * of throwing.
	 */
	public static Topic getTopicDesc(String url,int eventType)
			throws Exception {
		return BBSFunctions.getTopicDesc(getJSONObject(url,eventType));
	}

	public static List<Topic>  getMyTopicList(String url,int eventType)
			throws Exception {
		return BBSFunctions.getMyTopicList(getJSONObject(url,eventType));
	}
	
	public static List<Topic>  getMyReplyList(String url,int eventType)
			throws Exception {
		return BBSFunctions.getMyReplyList(getJSONObject(url,eventType));
	}
	
}
