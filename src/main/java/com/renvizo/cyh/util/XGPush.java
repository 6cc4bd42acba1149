package com.renvizo.cyh.util;

import android.content.Context;

import com.renvizo.AppContext;
import com.renvizo.app.util.Log;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 *
 * 信鸽推送相关帮助类
 */
public class XGPush {
	/**
	 * Registers this device for Tencent XG push under the account uid, so pushes can be addressed
	 * to that user, unless receiving pushes is switched off in the settings. Debug logging is
	 * switched on every time this runs.
	 */
	public static void registerPush(Context context, String uid){
		if (!AppContext.BOTI_MODE_PUSH) {
			return;
		}
		XGPushConfig.enableDebug(context, true); //开启logcat输出，方便debug，发布时请关闭
		Log.e("registerPush", "begin registerPush uid:"+uid);
		XGPushManager.registerPush(context,uid,  
			      new XGIOperateCallback() {  
			          @Override
			          public void onSuccess(Object data, int flag) {
			              // Results are only logged. A failed registration is not retried here.
			              Log.e("registerPush","onSuccess:" + flag);
			          }			         
			          @Override
			          public void onFail(Object data, int errCode, String msg) {
			              Log.e("registerPush","onFail:" + errCode + ",msg:" + msg);
			          }			          
		});
	}
	
	/**
	 * Unregisters this device. As with registration, the outcome is only logged.
	 */
	public static void unregisterPush(Context context){
		XGPushManager.unregisterPush(context,  
		      new XGIOperateCallback() {  
		          @Override
		          public void onSuccess(Object data, int flag) {
		              Log.e("unregisterPush","推送注销成功!");
		          }
		          @Override
		          public void onFail(Object data, int errCode, String msg) {
		        	  Log.e("unregisterPush","推送注销失败!");
		          }
		});
	}
}
