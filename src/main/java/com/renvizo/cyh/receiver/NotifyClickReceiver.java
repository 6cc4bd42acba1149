/*
 * Handles taps on notifications that were sent with this receiver's action. It first cancels the
 * notification whose id came in the extras, then branches on the doWhat type. Only the poke type
 * does anything more: it opens a SystemAlert with the uid, name, message, poke text and icon id
 * carried in the extras.
 */
package com.renvizo.cyh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvizo.cyh.dlg.SystemAlert;
import com.renvizo.cyh.util.NotificationUtil;

/**
 * Notification 点击事件广播
 */
public class NotifyClickReceiver extends BroadcastReceiver{
	//广播Action值
	public static final String ACTION = "android.content.BroadcastReceiver.NotifyClickReceiver";
	
	//======被动消息类型（doWhat）======
	//你被加 poke 
	public static final int poke=0;
	//被移除黑名单 
	public static final int be_del_from_black_list=1; 
	//被拉入黑名单
	public static final int be_push_in_black_list=2;
	//被好友删除
	public static final int be_del_by_friend=3;
	//被同意好友申请
	public static final int be_approve_be_friend=4;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction ();
        // Intents with any other action, or with no action, are ignored entirely.
        if ( action != null && action.equals (ACTION))
        {
        	//取消此Notification
	       int cancelNotifyId = intent.getExtras().getInt("cancelNotifyId");
	       NotificationUtil.cancel(context, cancelNotifyId);
	       //类型
	       int doWhat = intent.getExtras().getInt("doWhat");
	       // doWhat comes from getInt, which returns 0 when the key is absent, so such an intent
	       // takes the poke branch. Types 1 to 4 have no case, so for them nothing happens beyond
	       // the cancel above.
	       switch(doWhat){
		       //被 poke 
	       case poke:
	    	   String uid = intent.getExtras().getString("uid");
	    	   String username = intent.getExtras().getString("username");
	    	   String msg = intent.getExtras().getString("msg");
	    	   String pokemsg = intent.getExtras().getString("pokemsg");
	    	   String iconid = intent.getExtras().getString("iconid");
	    	   SystemAlert.showPokeMsg(context, uid, username, msg, pokemsg, iconid);
	    	   break;
	       }
        }
	}

}
