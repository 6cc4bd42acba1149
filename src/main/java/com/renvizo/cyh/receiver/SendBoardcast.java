/*
 * Wraps app events in broadcasts. Each method builds an Intent with one of the fixed action
 * strings, copies its arguments into extras and calls Context.sendBroadcast, with no checks and no
 * return value. Receivers must read the exact extra keys each sender uses: most use "uid",
 * updateStrangerList uses "fuid" and newChatMsg uses "userid". login and logout carry no extras.
 */
package com.renvizo.cyh.receiver;

import android.content.Context;
import android.content.Intent;

import com.renvizo.cyh.bean.ChattedBean;

public class SendBoardcast {
	//获得新消息广播
	public static final String NEW_CHAT_MSG = "com.jiatai.liaoeliao.receiver.MessageReceiver.ACTION_CHAT";
	//更新聊天列表
	public static final String UPDATE_CHATTED_LIST = "com.jiatai.liaoeliao.receiver.SendBoardcast.UPDATE_CHATTED_LIST";
	//删除某一聊天列表会话
	public static final String DEL_ONE_CHATTED = "com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_ONE_CHATTED";
	//更新陌生人列表：用于新陌生人申请请求
	public static final String UPDATE_STRANGER_LIST = "com.jiatai.liaoeliao.receiver.SendBoardcast.UPDATE_STRANGER_LIST";
	//删除某一好友
	public static final String DEL_FRIEND = "com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_FRIEND";
	//新增好友
	public static final String ADD_FRIEND = "com.jiatai.liaoeliao.receiver.SendBoardcast.ADD_FRIEND";
	//移除黑名单 
	public static final String DEL_BLACK_LIST = "com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_BLACK_LIST";
	//登录
	public static final String LOGIN = "com.jiatai.liaoeliao.receiver.SendBoardcast.LOGIN";
	//注销
	public static final String LOGOUT = "com.jiatai.liaoeliao.receiver.SendBoardcast.LOGOUT";
	
	public static void delBlacklist(Context context, String fuid){
		Intent intent = new Intent(DEL_BLACK_LIST);
		intent.putExtra("uid", fuid);
		context.sendBroadcast(intent);
	}
	
	/**
	 * MessageReceiver sends this after the chat entry has been saved. By then the message has
	 * already been passed through ChatItemFactory.encodingHtm.
	 */
	public static void newChatMsg(Context context, String userid, String message , String title, String author, String dateline){
		Intent intent = new Intent(NEW_CHAT_MSG);
		intent.putExtra("userid", userid);
		intent.putExtra("message", message);
		intent.putExtra("title", title);
		intent.putExtra("author", author);
		intent.putExtra("dateline", dateline);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Both updateChattedlist overloads put the same seven keys with the same types: state as int,
	 * and isReceive and isRead as boolean. A receiver therefore cannot tell which overload sent
	 * the intent, and must read each key with the matching getter.
	 */
	public static void updateChattedlist(Context context, String uid, String username, int state, String dateline, String lastMsg, boolean isReceive, boolean isRead){
		Intent intent = new Intent(UPDATE_CHATTED_LIST);
		intent.putExtra("uid", uid);
		intent.putExtra("username", username);
		intent.putExtra("state", state);
		intent.putExtra("dateline", dateline);
		intent.putExtra("lastMsg", lastMsg);
		intent.putExtra("isReceive", isReceive);
		intent.putExtra("isRead", isRead);
		context.sendBroadcast(intent); 
	}
	/**
	 * The bean's field values are copied into the intent when it is built, so changes made to the
	 * bean afterwards do not reach receivers. AFinalDb sends this after every save or read-flag
	 * update, and NormalSetting sends it after a chat is pinned to the top.
	 */
	public static void updateChattedlist(Context context, ChattedBean chatted){
		Intent intent = new Intent(UPDATE_CHATTED_LIST);
		intent.putExtra("uid", chatted.uid);
		intent.putExtra("username", chatted.username);
		intent.putExtra("state", chatted.state);
		intent.putExtra("dateline", chatted.dateline);
		intent.putExtra("lastMsg", chatted.lastMsg);
		intent.putExtra("isReceive", chatted.isReceive);
		intent.putExtra("isRead", chatted.isRead);
		context.sendBroadcast(intent); 
	}
	
	/**
	 * AFinalDb.deleteChatted sends this only after a stored row was actually deleted.
	 */
	public static void delOneChatted(Context context, String fuid){
		Intent intent = new Intent(DEL_ONE_CHATTED);
		intent.putExtra("uid", fuid);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Here the extra key is "fuid", not "uid" as in the other friend broadcasts.
	 */
	public static void updateStrangerList(Context context, String fuid){
		Intent intent = new Intent(UPDATE_STRANGER_LIST);
		intent.putExtra("fuid", fuid);
		context.sendBroadcast(intent);
	}
	
	public static void delFriend(Context context, String fuid){
		Intent intent = new Intent(DEL_FRIEND);
		intent.putExtra("uid", fuid);
		context.sendBroadcast(intent);
	}
	
	public static void addFriend(Context context, String fuid, String fromname){
		Intent intent = new Intent(ADD_FRIEND);
		intent.putExtra("uid", fuid);
		intent.putExtra("username", fromname);
		context.sendBroadcast(intent);
	}

	public static void login(Context context){
		Intent intent = new Intent(LOGIN);
		context.sendBroadcast(intent);
	}
	
	public static void logout(Context context){
		Intent intent = new Intent(LOGOUT);
		context.sendBroadcast(intent);
	} 
}
