/*
 * Builds and reads the JSON payloads used for chat. Both builders stamp the current time and the
 * signed-in user's name and uid. Each reader parses the string anew on every call. On a missing
 * key or invalid JSON, a reader prints the stack trace and returns false, an empty string or 0.
 */
package com.renvizo.friends.common;

import com.renvizo.AppContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ChatUtil {

	public static final String NAME_KEY = "username";
	public static final String TIME_SAMP_KEY = "time_samp";
	public static final String MESSAGE_KEY = "message";
	public static final String FROM_TAG_KEY = "from_tag";
	public static final String TO_TAG_KEY = "to_tag";
	public static final String CHAT = "chat";
	public static final String REQUEST_FRIEND = "request_friend";
	public static final String ADD_FRIEND = "add_friend";
	
	/**
	 * Produces an object with username, time_samp, message, chat=true, from_tag and to_tag. If
	 * JSONStringer throws, it returns an empty string.
	 */
	public static String createChatMsg(int toUid,String message){
		long timeSamp = System.currentTimeMillis();
		int fromUid = AppContext.getUserInfo().uid;
		String result = "";
		try {
			result = new JSONStringer().object()
									   .key(NAME_KEY).value(AppContext.getUserInfo().username)
									   .key(TIME_SAMP_KEY).value(timeSamp)
									   .key(MESSAGE_KEY).value(message)
									   .key(CHAT).value(true)
									   .key(FROM_TAG_KEY).value(fromUid)
									   .key(TO_TAG_KEY).value(toUid)
									   .endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Adds request_friend and add_friend to the chat fields, but chat stays true. isChat therefore
	 * cannot tell these payloads apart from chat messages, so check isRequestFriend or isAddFriend
	 * before treating a payload as plain chat.
	 */
	public static String createOtherMsg(int toUid, String message, boolean request, boolean add){
		long timeSamp = System.currentTimeMillis();
		int fromUid = AppContext.getUserInfo().uid;
		String result = "";
		try {
			result = new JSONStringer().object()
									   .key(NAME_KEY).value(AppContext.getUserInfo().username)
									   .key(TIME_SAMP_KEY).value(timeSamp)
									   .key(MESSAGE_KEY).value(message)
									   .key(CHAT).value(true)
									   .key(REQUEST_FRIEND).value(request)
									   .key(ADD_FRIEND).value(add)
									   .key(FROM_TAG_KEY).value(fromUid)
									   .key(TO_TAG_KEY).value(toUid)
									   .endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns null instead of throwing when the content is not valid JSON.
	 */
	private static JSONObject getJSONObject(String content){
		JSONObject jsonContent = null;
		try {
			jsonContent = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonContent;
	}
	
	/**
	 * For example, {"chat":true} gives true, while {} or unparseable text gives false.
	 */
	public static boolean isChat(String msg){
		boolean isChat = false;
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(CHAT)) {
				isChat = jsonContent.getBoolean(CHAT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isChat;
	}
	
	public static boolean isRequestFriend(String msg){
		boolean isRequestFriend = false;
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(REQUEST_FRIEND)) {
				isRequestFriend = jsonContent.getBoolean(REQUEST_FRIEND);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isRequestFriend;
	}
	
	public static boolean isAddFriend(String msg){
		boolean isAdd = false;
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(ADD_FRIEND)) {
				isAdd = jsonContent.getBoolean(ADD_FRIEND);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isAdd;
	}

	/**
	 * Returns an empty string both when the key is absent and when the message is empty, so the
	 * two cases look the same.
	 */
	public static String getMsgContent(String msg){
		String message = "";
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(MESSAGE_KEY)) {
				message = jsonContent.getString(MESSAGE_KEY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	public static String getFromUserName(String msg){
		String username = "";
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(NAME_KEY)) {
				username = jsonContent.getString(NAME_KEY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return username;
	}
	
	/**
	 * Returns 0 when the key is absent or parsing fails, so 0 cannot be told apart from a real
	 * epoch timestamp of 0.
	 */
	public static long getFromTime(String msg){
		long time = 0l;
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(TIME_SAMP_KEY)) {
				time = jsonContent.getLong(TIME_SAMP_KEY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * A result of 0 means either no from_tag or a parse failure, so it is not a reliable uid.
	 */
	public static int getFromTag(String msg){
		int fromUid = 0;
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(FROM_TAG_KEY)) {
				fromUid = jsonContent.getInt(FROM_TAG_KEY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fromUid;
	}
	
	/**
	 * Same 0 fallback as getFromTag, applied to the recipient uid.
	 */
	public static int getToTag(String msg){
		int toUid = 0;
		try {
			JSONObject jsonContent = new JSONObject(msg);
			if (jsonContent.has(TO_TAG_KEY)) {
				toUid = jsonContent.getInt(TO_TAG_KEY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return toUid;
	}
	
}
