/*
 * Turns JSON responses of a forum API into Forum, Topic and Comment models and prepares post HTML
 * for display. Each parser reads the Variables object, or Message for a refused thread, and throws
 * JSONException when a required key is missing. getTopicDesc passes post bodies through
 * removeScriptContent, which strips script elements and script-carrying attributes. convertMessage
 * turns [img] markup into img tags rendered by Html.fromHtml with imageGetter, which checks the
 * shared image cache, downloads on a miss and sizes each drawable.
 */
package com.renvizo.bbs.function;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.app.core.AsyncImageCache;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.Forum;
import com.renvizo.app.model.Topic;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BitmapUtil;
import com.renvizo.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BBSFunctions {

	/**
	 * Works in two passes: the first indexes every forumlist entry by its fid string, the second
	 * builds one category per catlist entry and fills its child list by looking each listed id up
	 * in that map. Ids with no forumlist entry are skipped, forums listed under no category are
	 * dropped, and a forum listed under two categories is the same object in both.
	 */
	public static List<Forum> getForumList(JSONObject jsonObject) throws JSONException {
		List<Forum> dataList = new ArrayList<Forum>();
		JSONObject rootObj = jsonObject.getJSONObject("Variables");
		JSONArray forumList = rootObj.getJSONArray("forumlist");
		int childNums = forumList.length();
		Map<String, Forum> allChildMap = new HashMap<String, Forum>();
		JSONObject obj;
		Forum childForum;
		for (int i = 0; i < childNums; i++) {
			obj = forumList.getJSONObject(i);
			childForum = new Forum();
			childForum.fid = obj.getInt("fid");
			childForum.name = obj.getString("name");
			childForum.threads = obj.getInt("threads");
			childForum.description = StringUtil.filterHtml(obj.getString("description"));
			allChildMap.put(obj.getString("fid"), childForum);
		}
		
		JSONArray catList  = rootObj.getJSONArray("catlist");
		childNums = catList.length();
		for (int i = 0; i < childNums; i++) {
			Forum forum = new Forum();
			obj = catList.getJSONObject(i);
			forum.fid = obj.getInt("fid");
			forum.name = obj.getString("name");
			JSONArray tempArray = obj.getJSONArray("forums");
			List<Forum> childForum2 = new ArrayList<Forum>();
			int tempNums = tempArray.length();
			Forum child;
			for (int j = 0; j < tempNums; j++) {
				// Entries may be JSON numbers or strings; toString lets both match the fid strings
				// used as map keys.
				child = allChildMap.get(tempArray.get(j).toString());
				if(child != null)
					childForum2.add(child);
			}
			forum.child = childForum2;
			dataList.add(forum);
		}
		return dataList;
	}
	
	/**
	 * Returns an empty list when Variables is absent. Author, last post time, replies and views
	 * are read by position from fields, indexes 0 to 3, so a reordered fields array would fill the
	 * wrong members.
	 */
	public static List<Topic> getTopicList(JSONObject jsonObject) throws JSONException {
		List<Topic> dataList = new ArrayList<Topic>();
		if(!jsonObject.has("Variables"))
			return dataList;
		JSONObject rootObj = jsonObject.getJSONObject("Variables");
		JSONObject extendsData = rootObj.getJSONObject("extends_data");
		JSONArray topicList = extendsData.getJSONArray("list");
		JSONObject obj  ;
		Topic topic;
		int childNums = topicList.length();
		for (int i = 0; i < childNums; i++) {
			obj = topicList.getJSONObject(i);
			topic = new Topic();
			topic.tid = obj.getInt("id");
			if (obj.has("readperm")) {
				topic.readperm = obj.getInt("readperm");
			}
			topic.subject = obj.getString("title");
			JSONArray fields = obj.getJSONArray("fields");
			topic.author = fields.getJSONObject(0).getString("value");
			topic.dblastpost = fields.getJSONObject(1).getLong("value");
			topic.replies = fields.getJSONObject(2).getInt("value");
			topic.views = fields.getJSONObject(3).getInt("value");
			topic.attachment = obj.getInt("attachment");
			topic.digest = obj.getInt("digest");
			topic.recommends = obj.getInt("recommends");
			topic.heats = obj.getInt("heats");
			// Attachment, digest level, recommendation and heat tier are appended to the subject
			// as display tags.
			if (topic.attachment > 0) {
				topic.subject = topic.subject + " [图]";
			}
			if (topic.digest > 0) {
				topic.subject = topic.subject + " [钻_" + topic.digest + "]";
			}
			if (topic.recommends > 0) {
				topic.subject = topic.subject + " [荐_1]";
			}
			// Heat 51–99 gives tier 1, 100–199 tier 2, and 200 or more tier 3; 50 or less adds
			// nothing. For example, heats 150 appends tier 2.
			if (topic.heats > 50 && topic.heats < 100) {
				topic.subject = topic.subject + " [火_1]";
			} else if (topic.heats >= 100 && topic.heats < 200) {
				topic.subject = topic.subject + " [火_2]";
			} else if (topic.heats >= 200) {
				topic.subject = topic.subject + " [火_3]";
			}
			dataList.add(topic);
		}
		return dataList;
	}
	
	/**
	 * Same tagging as getTopicList, but reads forum_threadlist by key name rather than by position
	 * and also fills authorid, lastposter and dbdateline.
	 */
	public static List<Topic> getTopicListByFid(JSONObject jsonObject) throws JSONException {
		List<Topic> dataList = new ArrayList<Topic>();
		JSONObject rootObj = jsonObject.getJSONObject("Variables");
		JSONArray topicList = rootObj.getJSONArray("forum_threadlist");
		JSONObject obj  ;
		Topic topic;
		int childNums = topicList.length();
		for (int i = 0; i < childNums; i++) {
			obj = topicList.getJSONObject(i);
			topic = new Topic();
			topic.tid = obj.getInt("tid");
			if (obj.has("readperm")) {
				topic.readperm = obj.getInt("readperm");
			}
			topic.author = obj.getString("author");
			topic.authorid = obj.getInt("authorid");
			topic.subject = obj.getString("subject");
			topic.lastposter = obj.getString("lastposter");
			topic.views = obj.getInt("views");
			topic.replies = obj.getInt("replies");
			topic.dbdateline = obj.getLong("dbdateline");
			topic.dblastpost = obj.getLong("dblastpost");
			topic.attachment = obj.getInt("attachment");
			topic.digest = obj.getInt("digest");
			topic.recommends = obj.getInt("recommends");
			topic.heats = obj.getInt("heats");
			if (topic.attachment > 0) {
				topic.subject = topic.subject + " [图]";
			}
			if (topic.digest > 0) {
				topic.subject = topic.subject + " [钻_" + topic.digest + "]";
			}
			if (topic.recommends > 0) {
				topic.subject = topic.subject + " [荐_1]";
			}
			if (topic.heats > 50 && topic.heats < 100) {
				topic.subject = topic.subject + " [火_1]";
			} else if (topic.heats >= 100 && topic.heats < 200) {
				topic.subject = topic.subject + " [火_2]";
			} else if (topic.heats >= 200) {
				topic.subject = topic.subject + " [火_3]";
			}

			// 获取论坛信息
			JSONObject forumObj = rootObj.getJSONObject("forum");
			Forum forum = new Forum();
			forum.fid = forumObj.getInt("fid");
			forum.name = forumObj.getString("name");
			forum.threads = forumObj.getInt("threads");

			topic.forum = forum;

			dataList.add(topic);
		}
		return dataList;
	}

	/**
	 * A Message key means access was refused: allowaccess is false and message holds messagestr.
	 * Otherwise the post with first equal to 1 supplies the topic's own message and dates, and
	 * every other post becomes a Comment.
	 */
	public static Topic getTopicDesc(JSONObject jsonObject) throws JSONException {
		Topic topic = new Topic();
		if(!jsonObject.has("Message")){
			topic.allowaccess = true;
			JSONObject rootObj = jsonObject.getJSONObject("Variables");
			JSONObject topicObj = rootObj.getJSONObject("thread");
			topic.tid = topicObj.getInt("tid");
			topic.author = topicObj.getString("author");
			topic.authorid = topicObj.getInt("authorid");
			topic.subject = topicObj.getString("subject");
			topic.views = topicObj.getInt("views");
			topic.replies = topicObj.getInt("replies");
			// 所在版块，回帖时要带上
			topic.forum = new Forum();
			topic.forum.fid = topicObj.getInt("fid");
			// Pages hold 15 posts, rounded up, with at least one page: replies 0–14 gives 1, 15
			// gives 1, 30 gives 2 and 31 gives 3.
			if (topic.replies / 15 == 0) {
				topic.pages = 1;
			} else {
				topic.pages = (topic.replies % 15 == 0) ? topic.replies / 15 : topic.replies / 15 + 1;
			}

			JSONArray commentList = rootObj.getJSONArray("postlist");
			JSONObject commentObj;
			Comment comment;
			int childNums = commentList.length();

			List<Comment> comments = new ArrayList<Comment>();
			for (int i = 0; i < childNums; i++) {
				commentObj = commentList.getJSONObject(i);
				String message = "";

				if (!commentObj.isNull("message")) {
					message = commentObj.getString("message");// 帖子内容
				}
				// 判断有无图片附件，并插入附件图片
				if (!commentObj.isNull("attachments") && !commentObj.isNull("imagelist")) {
					JSONObject attachments = commentObj.getJSONObject("attachments");
					JSONArray aids = commentObj.getJSONArray("imagelist");

					for (int j = 0; j < aids.length(); j++) {
						String aid = aids.getString(j);
						if (!message.contains("[attach]" + aid + "[/attach]")) {
							JSONObject attachmentObj = attachments.getJSONObject(aid);
							String picurl = attachmentObj.getString("attachment");
							message += "<br><img src='" + APPUtils.getImageFullUrl(AppConfig.URL_BBS, picurl) + "' />";
						}
					}
					for (int j = 0; j < aids.length(); j++) {
						String aid = aids.getString(j);
						JSONObject attachmentObj = attachments.getJSONObject(aid);
						String picurl = attachmentObj.getString("attachment");
						message = message.replace("[attach]" + aid + "[/attach]",
								"<img src='" + APPUtils.getImageFullUrl(AppConfig.URL_BBS, picurl) + "' />");
					}
				}
				// Ids in attachlist lose their [attach] tags with nothing put in their place.
				if (!commentObj.isNull("attachments") && !commentObj.isNull("attachlist")) {
					JSONArray aids = commentObj.getJSONArray("attachlist");
					for (int j = 0; j < aids.length(); j++) {
						String aid = aids.getString(j);
						message = message.replace("[attach]" + aid + "[/attach]",
								"");
					}
				}
				comment = new Comment();
				// The hidden-content phrase is checked on the raw message, before sanitizing.
				if (commentObj.getInt("first") == 1) {
					if(message.contains("如果您要查看本帖隐藏内容")){
						topic.isHidden = true;
					}
					topic.message = removeScriptContent(message);
					topic.datetime = commentObj.getString("dateline");
					topic.dbdateline = commentObj.getLong("dbdateline");
				} else {
					message = removeScriptContent(message);
					comment.refid = commentObj.getInt("pid");
					comment.tid = commentObj.getInt("tid");
					comment.first = commentObj.getInt("first");
					comment.author = commentObj.getString("author");
					comment.authorid = commentObj.getInt("authorid");
					comment.dateline = commentObj.getString("dateline");

					// A quoted reply is split at the closing blockquote/div pair. The part before
					// becomes refMessage, with CRLF swapped for a placeholder before filterHtml
					// and turned back into <br> afterwards; msgArr[1] becomes the reply text, or
					// empty when nothing follows.
					if (message.contains("blockquote")) {
						String[] msgArr = message.split("</blockquote></div>");
						comment.refMessage = StringUtil.filterHtml(msgArr[0].replace("\r\n", "mytag")).replace("mytag", "<br>");
						message = msgArr.length > 1 ? msgArr[1] : "";
					}
					comment.floor = commentObj.getInt("number");
					comment.dbdateline = commentObj.getLong("dbdateline");
					comment.message = message;
					comments.add(comment);
				}
			}
			topic.comments = comments;
		}else {
			topic.allowaccess = false;
			JSONObject rootObj = jsonObject.getJSONObject("Message");
			topic.message = rootObj.getString("messagestr");
		}
		return topic;
	}
	
	/**
	 * Returns an empty list when Variables is absent or JSON null; each data entry becomes a Topic
	 * holding only the fields read here.
	 */
	public static List<Topic>  getMyTopicList(JSONObject jsonObject) throws JSONException{
		List<Topic> dataList = new ArrayList<Topic>();
		Topic topic;
		JSONObject obj;
		if(jsonObject.isNull("Variables"))
			return dataList;
		JSONObject rootObj = jsonObject.getJSONObject("Variables");
		JSONArray objArray = rootObj.getJSONArray("data");
		int allNums = objArray.length();
		for(int i = 0; i < allNums; i++){
			obj = objArray.getJSONObject(i);
			topic = new Topic();
			topic.tid = obj.getInt("tid");
			topic.subject = obj.getString("subject");
			topic.authorid = obj.getInt("authorid");
			topic.author = obj.getString("author");
			topic.lastposter = obj.getString("lastposter");
			topic.dblastpost = obj.getLong("dblastpost");
			topic.replies = obj.getInt("replies");
			dataList.add(topic);
		}
		return dataList;
	}
	
	/**
	 * Same parse as getMyTopicList, applied to the reply list response.
	 */
	public static List<Topic>  getMyReplyList(JSONObject jsonObject) throws JSONException{
		List<Topic> dataList = new ArrayList<Topic>();
		Topic topic;
		JSONObject obj;
		if(jsonObject.isNull("Variables"))
			return dataList;
		JSONObject rootObj = jsonObject.getJSONObject("Variables");
		JSONArray objArray = rootObj.getJSONArray("data");
		int allNums = objArray.length();
		for(int i = 0; i < allNums; i++){
			obj = objArray.getJSONObject(i);
			topic = new Topic();
			topic.tid = obj.getInt("tid");
			topic.subject = obj.getString("subject");
			topic.authorid = obj.getInt("authorid");
			topic.author = obj.getString("author");
			topic.lastposter = obj.getString("lastposter");
			topic.dblastpost = obj.getLong("dblastpost");
			topic.replies = obj.getInt("replies");
			dataList.add(topic);
		}
		return dataList;
	}

	/**
	 * Deletes script elements, then drops any attribute whose name starts with "on" or equals
	 * srcdoc. It also drops any attribute whose value, lowercased and stripped of whitespace and
	 * control characters, starts with javascript:, vbscript: or data:text/html; for example,
	 * href=" Java\tScript:x" is caught. Only the body HTML is returned, and prettyPrint is off so
	 * the spacing is not reformatted.
	 */
	private static String removeScriptContent(String html) {
		Document doc = Jsoup.parse(html);
		doc.outputSettings().prettyPrint(false);
		Elements es = doc.select("script");
		for (Element e : es) {
			e.remove();
		}
		for (Element e : doc.getAllElements()) {
			// Names are collected first and removed afterwards, because removing during the loop
			// would change the attribute collection being walked.
			List<String> names = new ArrayList<String>();
			for (Attribute a : e.attributes()) {
				String key = a.getKey().toLowerCase(Locale.US);
				String value = a.getValue().replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase(Locale.US);
				if (key.startsWith("on") || key.equals("srcdoc") || value.startsWith("javascript:")
						|| value.startsWith("vbscript:") || value.startsWith("data:text/html")) {
					names.add(a.getKey());
				}
			}
			for (String name : names) {
				e.removeAttr(name);
			}
		}
		return doc.body().html();
	}

	/**
	 * [img]url[/img] becomes a temporary imgtag element so Jsoup can read each url as text. The
	 * replacement is done on the raw string s, not on the parsed document, so it only matches when
	 * the raw text between the tags equals img.text().
	 */
	public static Spanned convertMessage(String message) {
		String s = message.replace("[img]", "<imgtag>").replace("[/img]", "</imgtag>");
		Document doc = Jsoup.parse(s);
		Elements imgs = doc.getElementsByTag("imgtag");
		String imgsrc;
		for (Element img : imgs) {
			imgsrc = img.text();
			s = s.replace("<imgtag>" + imgsrc + "</imgtag>", "<img src='" + imgsrc + "' width='48px' >");
		}
		return Html.fromHtml(s, imageGetter, null);
	}

	/**
	 * Html.fromHtml calls this while parsing, so a cache miss fetches the bitmap on the thread
	 * that called convertMessage. Any exception is printed and the drawable returned as it stands:
	 * null if none was obtained, or without bounds if the failure came later.
	 */
	static final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String imgUrl) {
			Drawable drawable = null;
			try {
				String fullImgUrl = APPUtils.getImageFullUrl(AppConfig.URL_BBS, imgUrl);
				Bitmap bm;
				
				drawable = AsyncImageCache.getImageCache(fullImgUrl);
				if(drawable == null){
					bm = CustomerHttpClient.getBitmap(fullImgUrl);
					drawable = new BitmapDrawable(bm);
					AsyncImageCache.saveDrawable(fullImgUrl, drawable);
				}else {
					bm = BitmapUtil.drawable2Bitmap(drawable);
				}
				int width = bm.getWidth();
				int height = bm.getHeight();
				// 非表情的大图按屏幕宽度等比缩放
				if (!APPUtils.isEmoticonsImage(fullImgUrl) && bm.getWidth() > 200) {
					width = AppContext.mScreenWidth;
					height = bm.getHeight() * AppContext.mScreenWidth / bm.getWidth();
				}
				drawable.setBounds(0, 0, width, height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}
	};
}
