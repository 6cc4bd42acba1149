package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served by any
 * registry. Registering binds this device to an account (the member uid), keeps the binding in the
 * preferences file PREFS and answers the callback; from then on, as the real service keeps a
 * connection open, a background thread asks the push queue of the server stand-in
 * (PUSH_URL + account and token) every POLL_MS for what was pushed to that account, and hands each message to
 * the app's XGPushBaseReceiver subclass as the real service does: a broadcast with action
 * XGPushBaseReceiver.ACTION_PUSH_MESSAGE and the extras title and content, on the main thread; a
 * notification push (one naming an activity) it shows itself. Unregistering stops it.
 */
public class XGPushManager {

	private static final String TAG = "XGPushManager";
	static final String PREFS = "tpush_standin";
	static final String KEY_ACCOUNT = "account";
	static final String KEY_TOKEN = "token";
	static final String PUSH_URL = "http://bbs.sample.example/push?account=";
	static final long POLL_MS = 1000;

	private static volatile String account;
	/** this device's token, which the queue also asks by: a push to every device reaches each once */
	private static volatile String device;
	private static volatile Context appContext;
	private static Thread poller;
	private static int notifications;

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
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		XGPushManager.account = account;
		device = token;
		startPolling();
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}

	public static void unregisterPush(Context context, XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, "");
		prefs.edit().remove(KEY_ACCOUNT).commit();
		account = null;
		if (XGPushConfig.isDebug()) {
			Log.d(TAG, "unregisterPush token=" + token);
		}
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}

	private static synchronized void startPolling() {
		if (poller != null && poller.isAlive()) {
			return;
		}
		poller = new Thread(new Runnable() {
			public void run() {
				String acc;
				while ((acc = account) != null) {
					try {
						deliver(fetch(acc));
					} catch (Exception e) {
						// no network: ask again later
						if (XGPushConfig.isDebug()) {
							Log.d(TAG, "push poll failed: " + e);
						}
					}
					try {
						Thread.sleep(POLL_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "XGPushService");
		poller.setDaemon(true);
		poller.start();
	}

	private static JSONArray fetch(String acc) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(PUSH_URL + acc + "&token=" + device).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			return new JSONObject(buf.toString("UTF-8")).getJSONArray("messages");
		} finally {
			conn.disconnect();
		}
	}

	private static void deliver(JSONArray messages) throws Exception {
		final Context context = appContext;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			if (m.has("activity")) {
				notify(context, m);
				continue;
			}
			final Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
			intent.setPackage(context.getPackageName());
			intent.putExtra(XGPushBaseReceiver.EXTRA_TITLE, m.getString("title"));
			intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, m.getString("content"));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					context.sendBroadcast(intent);
				}
			});
		}
	}

	/**
	 * A notification push: the service shows it itself; a tap opens the activity it names, with its custom
	 * content as extras (numbers and booleans as such).
	 */
	private static void notify(final Context context, JSONObject m) throws Exception {
		Intent open = new Intent().setClassName(context, m.getString("activity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		JSONObject custom = m.optJSONObject("custom");
		if (custom != null)
			for (Iterator<String> keys = custom.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = custom.get(key);
				if (value instanceof Integer) {
					open.putExtra(key, (Integer) value);
				} else if (value instanceof Boolean) {
					open.putExtra(key, (Boolean) value);
				} else {
					open.putExtra(key, String.valueOf(value));
				}
			}
		final int id = ++notifications;
		final Notification n = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(m.getString("title")).setContentText(m.optString("content")).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TAG, id, n);
			}
		});
	}
}
