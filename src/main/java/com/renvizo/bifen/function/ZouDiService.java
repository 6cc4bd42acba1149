/*
 * Polls the in-play feed every interval for as long as the service exists and broadcasts the
 * league and data lists it returns. The URL is fixed and polling begins on creation. onDestroy
 * clears the flag, and the thread exits at its next check.
 */
package com.renvizo.bifen.function;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renvizo.AppContext;
import com.renvizo.app.model.URLs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class ZouDiService extends Service {

	private ZouDiThread zouDiThread = null;

	@Override
	public void onCreate() {
		zouDiThread = new ZouDiThread();
		zouDiThread.isRunning = true;
		zouDiThread.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		zouDiThread.isRunning = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class ZouDiThread extends Thread {
		public volatile boolean isRunning = true;

		@Override
		public void run() {
			while (isRunning) {
				try {
					Thread.sleep(AppContext.BIFEN_REQUEST_INTERVAL * 1000);
					Map<String, Object> zoudiMap = BifenHttpApi.getZouDi(
							URLs.getZouDiUrl(), 1);
					Intent intent = new Intent(
							"com.renvizo.broadcast.bf.zoudi.notify");
					// Each list is added only when the response contains it, and the broadcast
					// goes out either way.
					if (zoudiMap.containsKey("league"))
						intent.putExtra("league",
								(ArrayList) zoudiMap.get("league"));
					if (zoudiMap.containsKey("data"))
						intent.putExtra("data",
								(LinkedList) zoudiMap.get("data"));
					sendBroadcast(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
