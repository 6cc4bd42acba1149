/*
 * Stores the chat list as ChattedBean rows in afinal's FinalDb. Every query filters myUid against
 * LoginConfigs.getMember_uid, so each method works only on the logged-in member's rows. Each
 * method opens the database with FinalDb.create, and every change it writes is followed by a
 * SendBoardcast intent so chat-list screens can refresh. Lookups by uid act only on the first
 * matching row.
 */
package com.renvizo.cyh.util;

import android.content.Context;

import com.renvizo.app.util.Log;
import com.renvizo.cyh.bean.ChattedBean;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.receiver.SendBoardcast;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AFinalDb {
	
	//转义单引号，防止拼接到where语句时被注入
	private static String escapeSql(String value){
		// Doubles each single quote so the value stays inside one quoted SQL literal; for example,
		// O'Neil becomes O''Neil. A null passes through unchanged and then concatenates as the
		// text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	public static List<ChattedBean> getChattedAll(Context context){
		Log.e("AFinalDb", "getChattedAll");
		FinalDb db;
		db = FinalDb.create(context); 
		return db.findAllByWhere(ChattedBean.class, "myUid like '" + escapeSql(LoginConfigs.getMember_uid(context)) + "'");
	}
	
	/**
	 * Only the read flag changes. If no row matches, nothing is written and no broadcast is sent.
	 */
	public static void updateChatted(Context context, String uid, boolean isRead){
		FinalDb db;
		db = FinalDb.create(context);
		List<ChattedBean> chattedList = db.findAllByWhere(ChattedBean.class, "uid like '" + escapeSql(uid) + "' and myUid like '" + escapeSql(LoginConfigs.getMember_uid(context)) + "'");
		if(chattedList.size() > 0){
			chattedList.get(0).isRead = isRead;
			db.update(chattedList.get(0));
			SendBoardcast.updateChattedlist(context, chattedList.get(0));
		}
	}
	
	public static void deleteChatted(Context context, String uid){
		FinalDb db;
		db = FinalDb.create(context);
		List<ChattedBean> chattedList = db.findAllByWhere(ChattedBean.class, "uid like '" + escapeSql(uid) + "' and myUid like '" + escapeSql(LoginConfigs.getMember_uid(context)) + "'");
		if(chattedList.size() > 0){
			db.delete(chattedList.get(0));
			SendBoardcast.delOneChatted(context, uid);
		}
	}
	
	/**
	 * Overload for an incoming message: state 0, isReceive true, isRead false.
	 */
	public static void saveChatted(Context context, String uid, String username, String dateline, String lastMsg){
		saveChatted(context, uid, username, dateline, lastMsg, 0, true, false);
	}
	
	/**
	 * Overload that takes a caller-given state and uses the opposite flags: isReceive false,
	 * isRead true.
	 */
	public static void saveChatted(Context context, String uid, String username, String dateline, String lastMsg, int state){
		saveChatted(context, uid, username, dateline, lastMsg, state, false, true);
	}

	/**
	 * Upserts the entry keyed by uid and the current member. Every listed field is overwritten, so
	 * the entry reflects the latest call. The broadcast goes out in both the insert case and the
	 * update case.
	 */
	public static void saveChatted(Context context, String uid, String username, String dateline, String lastMsg, int state, boolean isReceive, boolean isRead){
		Log.e("AFinalDb", "saveChatted"); 
		FinalDb db;
		db = FinalDb.create(context);
		//先根据uid找出该chatted
		List<ChattedBean> chattedList = db.findAllByWhere(ChattedBean.class, "uid like '" + escapeSql(uid) + "' and myUid like '" + escapeSql(LoginConfigs.getMember_uid(context)) + "'");
		ChattedBean chattedBean;
		boolean isNew = false;
		//如果没有找到，则new
		if(chattedList.size() > 0){
			chattedBean = chattedList.get(0);
			// A true value here means a stored row was found; the branch below then updates that
			// row instead of saving a new one.
			isNew = true;
		} else {
			chattedBean = new ChattedBean();
			// myUid is set only on a new bean, because a found row was already matched on the
			// current member.
			chattedBean.myUid = LoginConfigs.getMember_uid(context);
		}
		chattedBean.uid = uid;
		chattedBean.username = username;
		chattedBean.state = state;
		chattedBean.dateline = dateline;
		chattedBean.lastMsg = lastMsg;
		chattedBean.isReceive = isReceive;
		chattedBean.isRead = isRead;
		if(isNew)
			db.update(chattedBean);
		else
			db.save(chattedBean);
		
		SendBoardcast.updateChattedlist(context, chattedBean);
	}
}
