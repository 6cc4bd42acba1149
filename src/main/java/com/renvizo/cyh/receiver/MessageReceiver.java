/*
 * Handles callbacks from the XG push SDK. The notification, registration, unregistration and tag
 * callbacks only log their own name. Text (pass-through) messages carry a JSON payload in their
 * content. onTextMessage reads seven string fields from that payload. Then, depending on the
 * message title, it stores or deletes the local chat-list entry through AFinalDb, posts a
 * notification through NotificationUtil and sends in-app broadcasts through SendBoardcast. Titles
 * it does not recognise are ignored after parsing.
 */
package com.renvizo.cyh.receiver;

import android.content.Context;

import com.renvizo.app.util.Log;
import com.renvizo.cyh.util.AFinalDb;
import com.renvizo.cyh.util.NotificationUtil;
import com.renvizo.cyh.view.ChatItemFactory;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *功能描述：信鸽消息接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {
	private static final String tag = "MessageReceiver"; 

	// 通知展示
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {  
		Log.e(tag, "onNotifactionShowedResult");
    }

	// 通知点击回调
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {  
		Log.e(tag, "onNotifactionClickedResult");
    }

	// 反注册回调
	public void onUnregisterResult(Context context, int errorCode) {  
		Log.e(tag, "onUnregisterResult");
    }

	// 注册
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) { 
		Log.e(tag, "onRegisterResult");
    }
	
	// 设置标签
	public void onSetTagResult(Context context, int errorCode, String tagName) {  
		Log.e(tag, "onSetTagResult");
    }

	// 删除标签
	public void onDeleteTagResult(Context context, int errorCode, String tagName)  {  
		Log.e(tag, "onDeleteTagResult");
    }

	/**
	 * Every field starts as an empty string, so the dispatch below always gets non-null values. If
	 * the content is not valid JSON, the JSONObject constructor throws before any field is read.
	 * All fields then stay empty, and the message is still dispatched by its title.
	 */
	public void onTextMessage(Context context, XGPushTextMessage message) {  
		Log.e(tag, "onTextMessage:" + message.toString()); 
		Log.e(tag, "title:" + message.getTitle() + ";content:" + message.getContent());
		String userid = "";
		String message_content = "";
		String title = "";
		String author = "";
		String dateline = "";
		String note = "";
		String iconid = "";
		try {
			JSONObject jsonObject = new JSONObject(message.getContent());
			// isNull is true both for a missing key and for an explicit JSON null. For example,
			// {"userid":null} and {} both leave userid as "".
			if(jsonObject.isNull("userid"))
				userid = "";
			else
				userid = jsonObject.getString("userid");
			if(jsonObject.isNull("message"))
				message_content = "";
			else
				message_content = jsonObject.getString("message");
			if(jsonObject.isNull("title"))
				title = "";
			else
				title = jsonObject.getString("title");
			if(jsonObject.isNull("author"))
				author = "";
			else
				author = jsonObject.getString("author");
			if(jsonObject.isNull("dateline"))
				dateline = "";
			else
				dateline = jsonObject.getString("dateline");
			if(jsonObject.isNull("note"))
				note = "";
			else
				note = jsonObject.getString("note");
			if(jsonObject.isNull("iconid"))
				iconid = "";
			else
				iconid = jsonObject.getString("iconid");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("onTextMessage", "JSONException");
		}
		//消息
		if(message.getTitle().equals("message")){
			// The content goes through ChatItemFactory.encodingHtm before any use, so the stored
			// last message, the notification text and the broadcast all carry the same transformed
			// string. The five-argument saveChatted records the entry with state 0, isReceive true
			// and isRead false.
			message_content = ChatItemFactory.encodingHtm(message_content);
			//保存聊天列表
			AFinalDb.saveChatted(context, userid, author, dateline, message_content);
			//消息通知
			NotificationUtil.notifyChatMsg(context, userid, author, message_content);
			//消息广播
			SendBoardcast.newChatMsg(context, userid, message_content, title, author, dateline);
		//被加好友请求
		} else if(message.getTitle().equals("friend_add")){
			// A friend request only notifies and refreshes the stranger list; no chat entry is
			// stored or removed.
			NotificationUtil.notifyRequestBeFriend(context, userid, author, message_content);
			SendBoardcast.updateStrangerList(context, userid);
		//被好友删除
		} else if(message.getTitle().equals("friend_ignore")){
			NotificationUtil.notifyDelFriend(context, userid, author, message_content);
			// DEL_FRIEND is broadcast here. deleteChatted then sends DEL_ONE_CHATTED as well, but
			// only if a stored chat entry for this user existed.
			SendBoardcast.delFriend(context, userid);
			AFinalDb.deleteChatted(context, userid);
		//同意被加好友请求
		} else if(message.getTitle().equals("friend_add2")){
			NotificationUtil.notifyAproveBeFriend(context, userid, author, message_content);
			SendBoardcast.addFriend(context, userid, author);
		//被拉黑名单
		} else if(message.getTitle().equals("friend_blacklist")){
			NotificationUtil.notifyBeListBlack(context, userid, author, message_content);
			// This has the same effect on local state as friend_ignore: the friend is dropped and
			// the chat entry is removed.
			SendBoardcast.delFriend(context, userid);
			AFinalDb.deleteChatted(context, userid);
		//移除黑名单
		} else if(message.getTitle().equals("friend_blacklist2")){
			// Lifting a block only notifies; no broadcast or database change follows.
			NotificationUtil.notifyOutOfBlackList(context, userid, author, message_content);
		//被 poke 
		} else if(message.getTitle().equals("friend_poke")){
			// Poke is the only case that passes note and iconid. Unlike the other notify calls, it
			// passes dateline as its first string argument.
			NotificationUtil.notifyPoke(context, dateline, userid, author, message_content, note, iconid);
		}
    }

}
