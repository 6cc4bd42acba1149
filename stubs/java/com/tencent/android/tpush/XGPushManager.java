package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served by any
 * registry. Registering binds this device to an account (the member uid) and answers the
 * callback; the binding is kept in the preferences file PREFS so that a push source can address
 * this device. Nothing is pushed here: messages reach the app as broadcasts to its
 * XGPushBaseReceiver subclass (see XGPushBaseReceiver.ACTION_PUSH_MESSAGE).
 */
public class XGPushManager {

	private static final String TAG = "XGPushManager";
	static final String PREFS = "tpush_standin";
	static final String KEY_ACCOUNT = "account";
	static final String KEY_TOKEN = "token";

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, "");
		if (token.equals("")) {
			token = Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(context.getPackageName().hashCode());
		}
		prefs.edit().putString(KEY_TOKEN, token).putString(KEY_ACCOUNT, account).commit();
		if (XGPushConfig.isDebug()) {
			Log.d(TAG, "registerPush account=" + account + " token=" + token);
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}

	public static void unregisterPush(Context context, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, "");
		prefs.edit().remove(KEY_ACCOUNT).commit();
		if (XGPushConfig.isDebug()) {
			Log.d(TAG, "unregisterPush token=" + token);
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}
}
