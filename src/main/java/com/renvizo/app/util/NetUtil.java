/*
 * A broadcast receiver for connectivity-change broadcasts. On each one it checks the active
 * network through APPUtils and shows a toast only when no network is connected; getting a
 * connection back shows nothing.
 */
package com.renvizo.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络状态变化监听，网络断开时提示
 */
public class NetUtil extends BroadcastReceiver {

	/**
	 * The system creates receivers declared in the manifest through a public no-argument
	 * constructor.
	 */
	public NetUtil() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			if (!APPUtils.isIntentAvailable(context)) {
				APPUtils.toast(context, "当前网络不可用");
			}
		}
	}
}
