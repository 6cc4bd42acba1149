/*
 * Polls real-time odds changes in the background and rebroadcasts them under an action chosen by
 * module. onStart reads the module and URL parameters from the intent and picks the change URL and
 * the action. MyThread then sleeps one interval, fetches changes and broadcasts them as data. Once
 * the counted intervals pass 1800 seconds, or the static reload flag is set, it sends a reload
 * request instead and records the time.
 */
package com.renvizo.bifen.function;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renvizo.AppContext;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class RealIndexService extends Service {

	private String mChangeUrl, mReloadUrl;
	private String mChangeAction;
	private URLs mParams = new URLs();

	public static boolean reload = false;
	/**
	 * Static so getCumulativeTime can report it; reset on start, on destroy and after each reload.
	 */
	private static int cumulativeTime = 0;	// 累计新增时间
	private MyThread iThread = null;

	/**
	 * 赛事模块，用于判断当前需要刷新的赛事
	 */
	private String mModule;

	@Override
	public void onCreate() {
		iThread = new MyThread();
		iThread.isRunning = true;
		iThread.start();
		super.onCreate();
		startForeground(1, new Notification());
	}

	public static int getCumulativeTime(){
		return cumulativeTime;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			mModule = intent.getStringExtra("module");
			mParams = (URLs) intent.getSerializableExtra("param");

			// bifen and leitai use the same URLs and differ only in the broadcast action. Any
			// other module leaves the earlier URLs and action in place.
			if("bifen".equals(mModule)) {
				mChangeUrl = URLs.getRealIndexChangeUrl(mParams);
				mReloadUrl = URLs.getRealIndexUrl(mParams);
				mChangeAction = "com.renvizo.broadcast.zs.fragment.notify";
			}
			else if("leitai".equals(mModule)) {
				mChangeUrl = URLs.getRealIndexChangeUrl(mParams);
				mReloadUrl = URLs.getRealIndexUrl(mParams);
				mChangeAction = "com.renvizo.broadcast.lt.realindex.notify";
			}
			cumulativeTime = 0;
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		cumulativeTime = 0;
		iThread.isRunning = false;
		super.onDestroy();
		stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class MyThread extends Thread {
		public volatile boolean isRunning = true;

		@Override
		public void run() {
			while (isRunning) {
				try {
					// Sleeps before counting, so the reload pass also waits one interval.
					Thread.sleep(AppContext.BIFEN_REQUEST_INTERVAL * 1000);
					cumulativeTime = cumulativeTime + AppContext.BIFEN_REQUEST_INTERVAL;
					if(cumulativeTime <= 1800 && !reload){
						List<RealIndex> oddsChangeList = BifenHttpApi.getRealIndexChange(mChangeUrl, 1);
						Intent intent = new Intent(mChangeAction);
						intent.putExtra("data", (ArrayList<RealIndex>) oddsChangeList);
						sendBroadcast(intent);
					}
					else{
						Intent intent = new Intent(mChangeAction);
						intent.putExtra("action_type", "reload");
						sendBroadcast(intent);
						// Records the time of this reload under the bifen_realindex key.
						PrefUtil.saveRefreshPref(getApplicationContext(), "bifen_realindex", System.currentTimeMillis());
						cumulativeTime = 0;
						reload = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
