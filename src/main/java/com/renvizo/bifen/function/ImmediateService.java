/*
 * Runs a background polling loop for live scores. It either rebroadcasts score and odds changes to
 * the app or, in push mode, tracks the user's followed football matches and posts status-bar
 * notices on goals and red cards. onStart sets the URLs and the mode and empties the followed
 * list. ImmediateThread then sleeps one interval and fetches, and it either broadcasts the changes
 * or merges them into the followed matches through handleZqChange, which moves match clocks
 * forward with handleZqTime. The followed list is shared by onStart and the thread and is guarded
 * by the service's monitor.
 */
package com.renvizo.bifen.function;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.model.Change;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.cyh.util.ShowToask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImmediateService extends Service {

	/**
	 * Set on each start from the intent extras. mImmediateUrl gives the full match list used to
	 * build the followed list, and mChangeUrl gives the changes polled each interval.
	 */
	private String mImmediateUrl, mChangeUrl;

	/**
	 * Picks the polling thread's branch: notices for followed matches when true, plain change
	 * broadcasts when false.
	 */
	private boolean mPushConcern = false;
	/**
	 * Module of the last broadcast changes, 0 for football and 1 for basketball. It is copied from
	 * AppContext.BIFEN_MODULE and sent as the currentModule extra.
	 */
	private int mCurrentModule = 0; //默认足球
	
	/**
	 * Followed football matches with status 0 or above. The list is filled from the full list when
	 * empty, updated in place from each change batch, and pruned when a match's status drops below
	 * 0.
	 */
	private List<Match> mZqConcernMatchList = new ArrayList<Match>();
	/**
	 * Held only in push mode, so polling goes on with the screen off; null when no lock is held.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Any code can set this to make the next loop pass send a reload broadcast instead of polling;
	 * the thread clears it again.
	 */
	public static boolean reload = false;
	/**
	 * Seconds of sleep intervals counted since the last start or reload; once it passes 1800 the
	 * loop asks receivers to reload.
	 */
	private int cumulativeTime = 0;	// 累计新增时间
	private ImmediateThread iThread = null;

	/**
	 * Base for notification ids, raised by one on each reminder.
	 */
	private int noticeId = 1000;
	
	@Override
	public void onCreate() {
		// Polling starts when the service is created; in the polling branch each request comes
		// after one sleep interval.
		iThread = new ImmediateThread();
		iThread.isRunning = true;
		iThread.start();
		super.onCreate();
		// Runs as a foreground service under notification id 1 while it polls.
		startForeground(1, new Notification());
}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e("ImmediateService", "boti onStart startId=" + startId);
		try {
			mImmediateUrl = intent.getStringExtra("immediateUrl");
			mChangeUrl = intent.getStringExtra("changeUrl");
			// Every start sets the mode: a start without the extra (the list screen's) leaves push
			// mode, dropping the followed list and the wake lock.
			mPushConcern = intent.getBooleanExtra("pushConcern", false);
			// Emptied under the service's lock, so the next push-mode pass fetches the full list
			// again and rebuilds the followed matches for the new URLs.
			synchronized (this) {
				mZqConcernMatchList.clear();
			}
			if(mPushConcern){
				acquireWakeLock();
			}else{
				releaseWakeLock();
			}
			// Restarts the 1800-second reload countdown.
			cumulativeTime = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading the intent, such as a null intent, shows a toast and stops
			// the service.
			ShowToask.show(this, "即时比分服务启动失败！", Toast.LENGTH_LONG);
			stopSelf();
		}
		super.onStart(intent, startId);
	}

	/**
	 * Whole seconds, rounded, taken by the last loop pass with its sleep included. handleZqChange
	 * adds it to running match clocks, so during a pass it still holds the previous pass's
	 * duration.
	 */
	private static int requestTime = 0;

	public static int getRequestTime() {
		return requestTime;
	}

	@Override
	public void onDestroy() {
		releaseWakeLock(); 
		cumulativeTime = 0;
		// Stops the thread by flag only; it exits at its next loop check, after any sleep or
		// request already in progress.
		iThread.isRunning = false;
		super.onDestroy();
		stopForeground(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Marks a match as running only in the first or second half, and for those rebuilds the minute
	 * text without adding time.
	 */
	public void handleZqMatch(Match m) {
		if (m.status == Match.ZQ_STATUS_SHANG_BAN_CHANG || m.status == Match.ZQ_STATUS_XIA_BAN_CHANG) {
			m.isTiming = true;
			handleZqTime(m, 0);
		} else {
			m.isTiming = false;
		}
	}

	/**
	 * Each pass either sleeps one interval and fetches, or, once cumulativeTime passes 1800 or
	 * reload is set, sends a reload broadcast without sleeping. An exception ends only the current
	 * pass, and the loop goes on.
	 */
	class ImmediateThread extends Thread {
		
		public volatile boolean isRunning = true;

		@Override
		public void run() {
			while (isRunning) {
				try {
					long startTimes = System.currentTimeMillis();
					// The interval is counted before the check. With a 10-second interval, pass
					// 180 reaches exactly 1800 and still polls, while pass 181 reaches 1810 and
					// reloads.
					cumulativeTime = cumulativeTime + AppContext.BIFEN_REQUEST_INTERVAL;
					if(cumulativeTime <= 1800 && !reload){
						Thread.sleep(AppContext.BIFEN_REQUEST_INTERVAL * 1000);
						if(mPushConcern){
							// An empty followed list means a fresh start, so the full match list
							// is fetched and filtered instead of the change feed.
							if(mZqConcernMatchList.size() <= 0) {
								Map<String, Object> paramMap = null;
								paramMap = BifenHttpApi.getImmediate(mImmediateUrl, 1);
								
								List<Match> imList = null;
								if(paramMap.size() > 0) {
									if(paramMap.containsKey("match"))
										imList = (List<Match>) paramMap.get("match");
								}
								String pref = PrefUtil.getBifenPref(getApplicationContext()).getString("bifen_myconcern","");
								// Followed ids are kept as one '#'-separated string, and wrapping
								// it in '#' lets every id, first and last included, match as
								// '#id#'. For "12#34" this gives "#12#34#", which matches id 34
								// but not 3.
								pref = "#" + pref + "#";
								
								synchronized (ImmediateService.this) {
								if (imList != null) {
									for (Match m : imList) {
										if (pref.contains("#" + m.id + "#")){
											// Matches with a negative status are skipped, the same
											// rule handleZqChange uses to drop them.
											if(m.status >=0){
												handleZqMatch(m);
												mZqConcernMatchList.add(m);
											}
										}
									}
								}
								}
								// With nothing left to follow, the service stops itself.
								if(mZqConcernMatchList.size() <= 0){
									Log.i("chat", "退出ImmediateService");
									iThread.isRunning = false;
									stopSelf();
									// Only this thread ends here, not the whole process,
									// when no followed match has status 0 or above.
									return;
								}
							}
							else {
								// Starts empty, so a response without data still reaches
								// handleZqChange, which then only moves the clocks forward.
								List<Change> changeList = new ArrayList<Change>();
								Map<String, Object> paramMap = BifenHttpApi.getChange(mChangeUrl, 1);
								if(paramMap.size() > 0) {
									if(paramMap.containsKey("data"))
										changeList = (List<Change>) paramMap.get("data");
								}
								handleZqChange(changeList);
							}
						}
						else{
							List<Change> changeList = null;
							List<RealIndex> oddsChangeList = null;
							// The module is read on every pass, so a switch between football and
							// basketball takes effect on the next request.
							if(AppContext.BIFEN_MODULE == 0){
								mCurrentModule = 0;
								Map<String, Object> paramMap = BifenHttpApi.getChange(mChangeUrl, 1);
								if(paramMap.size() > 0) {
									if(paramMap.containsKey("data"))
										changeList = (List<Change>) paramMap.get("data");
								}
								// Football changes may also carry odds updates under "odds"; the
								// basketball branch leaves oddsChangeList null.
								if(paramMap.size() > 0) {
									if(paramMap.containsKey("odds"))
										oddsChangeList = (List<RealIndex>) paramMap.get("odds");
								}
							}
							else {
								mCurrentModule = 1;
								changeList = BifenHttpApi.getLqChange(mChangeUrl, 1);
							}

							// The broadcast goes out on every pass, but extras are added only for
							// non-empty lists, so data, currentModule and odds may each be
							// missing.
							Intent intent = new Intent("com.renvizo.broadcast.bf.immediate.notify");
							if(changeList != null){
								if(changeList.size() > 0){
									intent.putExtra("data", (ArrayList<Change>) changeList);
									intent.putExtra("currentModule", mCurrentModule);
								}
							}
							if(oddsChangeList != null){
								if(oddsChangeList.size() > 0){
									intent.putExtra("odds", (ArrayList<RealIndex>) oddsChangeList);
								}
							}

							sendBroadcast(intent);
						}
					}
					else{
						reload = false;
						Intent intent = new Intent("com.renvizo.broadcast.bf.immediate.notify");
						intent.putExtra("action_type", "reload");
						sendBroadcast(intent);
						// Records the time of this reload under the bifen_immediate key.
						PrefUtil.saveRefreshPref(getApplicationContext(), "bifen_immediate", System.currentTimeMillis());
						cumulativeTime = 0;
					}

					long endTimes = System.currentTimeMillis();
					// Rounds elapsed milliseconds to whole seconds, rounding up only past the
					// half. 10,600 ms gives 11 and 10,500 ms gives 10.
					requestTime = (endTimes - startTimes) % 1000 > 500 ? (int)((endTimes - startTimes) / 1000 + 1) : (int)((endTimes - startTimes) / 1000);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 即时更新时的处理
	 * 实时的变化，比分、状态、时间、红牌等
	 * @param changeList
	 */
	private synchronized void handleZqChange(List<Change> changeList) {
		// With no changes, matches only lose their highlight and running clocks move forward by
		// the last pass's duration.
		if(changeList == null || changeList.size() <= 0){
			for (Match m : mZqConcernMatchList) {
				m.isSelected = false;
				if(m.isTiming) {
					handleZqTime(m, getRequestTime());
				}
			}
		}
		else{
			int remindValue = 0; //值为0时不需要提醒用户
			// Indexed by match id; if an id appears twice, the later change wins.
			Map<Integer, Change> map = new HashMap<Integer, Change>();
			for (Change change : changeList) {
				map.put(change.id, change);
			}
			List<Match> delList = new ArrayList<Match>();
			Log.i("chat",mZqConcernMatchList.size()+"个");
			for (Match m : mZqConcernMatchList) {
				m.isSelected = false;
				if(map.containsKey(m.id)) {
					Change match = map.get(m.id);

					// Compared before the fields below are overwritten, because the old values are
					// needed to see a rise. Only one reason is reported per update, in the order
					// home goal, away goal, home red, away red; -1 means the change lacks that
					// field.
					if (match.s1 > -1 && match.s1 > m.s1) {
						remindValue = 1;
					} else if (match.s2 > -1 && match.s2 > m.s2) {
						remindValue = 2;
					} else if (match.red1 > -1 && match.red1 > m.red1) {
						remindValue = 3;
					} else if (match.red2 > -1 && match.red2 > m.red2) {
						remindValue = 4;
					} else {
						remindValue = 0;
					}

					// Status arrives as text and is parsed into the int status.
					if (match.status != null) {
						m.status = StringUtil.toInt(match.status);
					}
					if (m.status == Match.ZQ_STATUS_SHANG_BAN_CHANG || m.status == Match.ZQ_STATUS_XIA_BAN_CHANG) {
						m.isTiming = true;
						// The half-time score follows the live score only during the first half.
						if(m.status == Match.ZQ_STATUS_SHANG_BAN_CHANG){
							m.hs1 = match.s1 > -1 ? match.s1 : m.hs1;
							m.hs2 = match.s2 > -1 ? match.s2 : m.hs2;
						}
					} else {
						m.isTiming = false;
					}
					m.s1 = match.s1 > -1 ? match.s1 : m.s1;
					m.s2 = match.s2 > -1 ? match.s2 : m.s2;
					// Any score field present highlights the row. goals records the side and picks
					// home whenever s1 is present, even if its value did not change.
					if (match.s1 > -1 || match.s2 > -1) {
						m.isSelected = true;
						if(match.s1 > -1)
							m.goals = 1;
						else
							m.goals = 2;
					}
					m.red1 = match.red1 > -1 ? match.red1 : m.red1;
					m.yellow1 = match.yellow1 > -1 ? match.yellow1 : m.yellow1;
					m.red2 = match.red2 > -1 ? match.red2 : m.red2;
					m.yellow2 = match.yellow2 > -1 ? match.yellow2
							: m.yellow2;
					// Each field keeps its old value when the change carries an absent marker: -1
					// for counts, -100 or lower for pk, and 0 or lower for ks and tSeconds.
					m.pk = match.pk > -100 ? match.pk : m.pk;
					m.ks = match.ks > 0 ? match.ks : m.ks;
					m.tSeconds = match.tSeconds > 0 ? match.tSeconds
							: m.tSeconds;

					// The reminder comes after the merge, so the notice shows the new scores and
					// red-card counts.
					if (remindValue > 0)
						remindUser(m, remindValue);

				}
				// Runs for every followed match, changed or not, so clocks keep moving between
				// updates.
				if(m.isTiming) {
					handleZqTime(m, getRequestTime());
				}

				// A negative status marks the match for removal, which waits until after the loop
				// so the list is not changed while being iterated.
				if(m.status < 0){
					delList.add(m);
				}
			}

			if(delList.size() > 0){
				mZqConcernMatchList.removeAll(delList);
				delList.clear();
			}
		}
	}

	/**
	 * Adds plus seconds and rebuilds the minute text. The first half stops at 45 minutes: from
	 * 2700 to 5399 seconds it shows 45+ and resets tSeconds to 2700, so 2650 plus 60 becomes 2700
	 * with 45+. Past 5400 seconds the text is 90+ with no cap, and exactly 5400 shows 90'.
	 */
	public void handleZqTime(Match m, int plus){
		m.tSeconds += plus;
		if(m.status == Match.ZQ_STATUS_SHANG_BAN_CHANG && m.tSeconds >= 60*45 && m.tSeconds < 60*90){
			m.tMinuteText = "45+";
			m.tSeconds = 45*60;
		}
		else if(m.tSeconds > 60*90){
			m.tMinuteText = "90+";
		}
		else{
			m.tMinuteText = String.valueOf(m.tSeconds / 60) + "'";
		}
		m.statusText = m.tMinuteText;
	}

	/**
	 * 需要提示用户，状态栏显示推送通知
	 */
	private void remindUser(Match m, int remindValue) {
		// A new counter value on each call, added to the match id, gives repeat reminders for one
		// match distinct notification ids.
		noticeId++;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence tickerText = "博体比分";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.notify_newmessage, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击手动清除

		BifenLeagueDAO zqLeagueDao = new BifenLeagueDAO(getApplicationContext());
		// League name and color are looked up once and stored on the match. An unknown league
		// falls back to an empty name and black, a color Color.parseColor accepts.
		if(m.league == null){
			League leagueObj = zqLeagueDao.find(m.lsid);
			if(leagueObj != null){
				m.league = leagueObj.name;
				m.color = leagueObj.color;
			}
			else{
				m.league = "";
				m.color = "#000000";
			}
		}
		
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_update_item);
		contentView.setTextViewText(R.id.league_text, m.league);
		contentView.setTextColor(R.id.league_text, Color.parseColor(m.color));
		contentView.setTextViewText(R.id.time_text, DateUtil.TimeStamp2ShortTime(m.ks));
		contentView.setTextViewText(R.id.status_text, m.statusText);
		contentView.setTextViewText(R.id.t1_text, m.t1);
		contentView.setTextViewText(R.id.t2_text, m.t2);
		
		// Goal reminders show both scores. Red-card reminders show each side's red count only when
		// it is above 0.
		if(remindValue == 1 || remindValue == 2){
			contentView.setTextViewText(R.id.s1_text, String.valueOf(m.s1));
			contentView.setTextViewText(R.id.s2_text, String.valueOf(m.s2));
			
			contentView.setViewVisibility(R.id.s1_text, View.VISIBLE);
			contentView.setViewVisibility(R.id.s2_text, View.VISIBLE);
		}
		else if(remindValue == 3 || remindValue == 4){
			if(m.red1 > 0){
				contentView.setTextViewText(R.id.hred_text, String.valueOf(m.red1));
				contentView.setViewVisibility(R.id.hred_text, View.VISIBLE);
			}
			
			if(m.red2 > 0){
				contentView.setTextViewText(R.id.gred_text, String.valueOf(m.red2));
				contentView.setViewVisibility(R.id.gred_text, View.VISIBLE);
			}
		}

		notification.contentView = contentView;

		Intent notificationIntent = new Intent(getApplicationContext(), SlidingActivity.class);
		// Tapping the notice opens SlidingActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		
		mNotificationManager.notify(m.id + noticeId, notification);
	}

	/**
	 * Creates and takes a partial wake lock only when none is held, so repeated push-mode starts
	 * do not stack locks.
	 */
	private void acquireWakeLock() {
		if (mWakeLock == null) {
			PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
			if (mWakeLock != null) {
				mWakeLock.acquire();
			}
		}
	}

	/**
	 * Clearing the field lets a later acquireWakeLock create a fresh lock.
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
}
