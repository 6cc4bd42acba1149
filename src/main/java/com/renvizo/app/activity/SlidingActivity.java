/*
 * Hosts a three-panel sliding menu (left, right and center views) and swaps the center fragment
 * according to the module number kept in AppContext.mCurrentModule. onCreate builds the panels,
 * picks the first fragment and registers a network receiver, a screen observer and itself as
 * AppReceiver's handler. onResume compares that module with LeftFragment.mCurrentModule and, when
 * they differ or mReStart is set, replaces the center fragment after a short delay through MyTask.
 * onNotify either runs NewMsgTask, which fetches new private messages and friend requests into the
 * local databases, or refreshes the unread tag and broadcasts to the current module's fragment.
 * onDestroy either ends the process or leaves ImmediateService running for followed matches.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.core.ScreenObserver;
import com.renvizo.app.function.UserFunctions;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.NetUtil;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.SlidingMenu;
import com.renvizo.bbs.activity.BBSFragment;
import com.renvizo.bifen.activity.BifenFragment;
import com.renvizo.bifen.activity.RealindexFragment;
import com.renvizo.bifen.function.ImmediateService;
import com.renvizo.bifen.function.RealIndexService;
import com.renvizo.cyh.fragment.FriendFragment;
import com.renvizo.friends.db.MessageDB;
import com.renvizo.friends.function.FriendsHttpApi;
import com.renvizo.friends.model.MessageItem;
import com.renvizo.friends.model.RecentItem;
import com.renvizo.leitai.activity.LeitaiFragment;
import com.renvizo.news.activity.NewsDescActivity;
import com.renvizo.news.activity.NewsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SlidingActivity extends FragmentActivity implements AppReceiver.EventHandler {
	private View centerView;
	private ScreenObserver mScreenObserver;
	/**
	 * Values 1 to 6 are the shared keys used by AppContext.mCurrentModule,
	 * LeftFragment.mCurrentModule, the "module" intent extra and the "module" preference.
	 */
	public static final int MODULE_NEWS = 1;			// 资讯
	public static final int MODULE_BBS = 2;				// 论坛
	public static final int MODULE_LEITAI = 3;			// 雷台
	public static final int MODULE_BIFEN = 4;			// 比分
	public static final int MODULE_REALINDEX = 5;		// 指数
	public static final int MODULE_FRIENDS = 6;			// 朋友圈
	/**
	 * When true, onResume rebuilds the center fragment even if the module is unchanged; onResume
	 * always sets it back to false.
	 */
	public static boolean mReStart = false;
	private Activity mContext;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * is always more than 2000 ms later and only shows the toast.
	 */
	private long mExitTime;
	private FragmentManager mFragmentManager;
	/**
	 * Static so showLeft and showRight can reach it; onDestroy clears it only while it still
	 * points at this activity's own menu.
	 */
	public static SlidingMenu mSlidingMenu;
	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy, so each
	 * onCreate must be matched by an onDestroy.
	 */
	public NetUtil mNetReceiver = new NetUtil();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.frame_main_frame);
		registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		
		// 根據語言適配
		if ("zh-tw".equals(AppContext.BIFEN_LANGUAGE)) {
			config.locale = Locale.TAIWAN;
		} else {
			config.locale = Locale.CHINA;
		}
		// Views inflated after this update, the center and side panels, use the chosen locale; the
		// frame set by setContentView was inflated before it.
		resources.updateConfiguration(config, dm);
		centerView = getLayoutInflater().inflate(R.layout.frame_center_frame, null);
		mSlidingMenu = (SlidingMenu) this.findViewById(R.id.slidingMenu);
		// 初始化左右面板和中间view
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.frame_left_frame, null));
		mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.frame_right_frame, null));
		mSlidingMenu.setCenterView(centerView);
		mFragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.left_frame, new LeftFragment());
		transaction.replace(R.id.right_frame, new RightFragment());
		// An explicit "module" extra overrides the stored module; the fallback MODULE_NEWS only
		// applies when the extra exists but is not an int.
		if(getIntent().hasExtra("module")) {
			AppContext.mCurrentModule = getIntent().getIntExtra("module", MODULE_NEWS);
		}
		switch (AppContext.mCurrentModule) {
			case MODULE_NEWS:
				transaction.replace(R.id.center_frame, new NewsFragment());
				break;
			case MODULE_BBS:
				transaction.replace(R.id.center_frame, new BBSFragment());
				break;
			case MODULE_LEITAI:
				transaction.replace(R.id.center_frame, new LeitaiFragment());
				break;
			case MODULE_BIFEN:
				transaction.replace(R.id.center_frame, new BifenFragment());
				break;
			case MODULE_REALINDEX:
				transaction.replace(R.id.center_frame, new RealindexFragment());
				break;
			case MODULE_FRIENDS:
				transaction.replace(R.id.center_frame, new FriendFragment());
				break;
			default:
				// Any unknown value, such as 0 or 7, is rewritten to news so that the comparison
				// in onResume works with a valid module.
				AppContext.mCurrentModule = MODULE_NEWS;
				transaction.replace(R.id.center_frame, new NewsFragment());
				break;
		}
		// Allows the commit to go through even if the activity state has already been saved.
		transaction.commitAllowingStateLoss();
		
		// 锁屏处理
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
			@Override
			public void onScreenOn() {
				doSomethingOnScreenOn();
			}
			
			@Override
			public void onScreenOff() {
				doSomethingOnScreenOff();
			}
		});
		
		// 推送启动时打开资讯详情
		openPushNews(getIntent());
		
		// 注册消息通知处理
		AppReceiver.ehMap.put(AppReceiver.BT_SLIDING_ACTIVITY, this);
		
		// 获取手机屏幕分辨率
		WindowManager wm = this.getWindowManager();  
        Display mDisplay = wm.getDefaultDisplay();  
        AppContext.mScreenWidth = mDisplay.getWidth();
        AppContext.mScreenHeight = mDisplay.getHeight();
        // Set once setup is complete and cleared again in onDestroy.
        AppContext.mAppStart = true;
	}
	
	// singleTop：已打开时点击推送，意图经 onNewIntent 到达
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openPushNews(intent);
	}
	
	private void openPushNews(Intent push) {
		// Only the presence of "ispush" matters, not its value; a missing "id" is sent on as 0.
		if (push.hasExtra("ispush")) {
			Intent intent = new Intent(mContext, NewsDescActivity.class);
			intent.putExtra("id", push.getIntExtra("id", 0));
			startActivity(intent);
		}
	}
	
	public View getLeftHeadTagView() {
		// This is the center-frame tag view whose visibility onNotify copies from LeftFragment's
		// tag.
		return centerView.findViewById(R.id.tag_view);
	}
	
	private void doSomethingOnScreenOn() {
		// Acts only after an off event was recorded, so repeated on events cause a single reload,
		// and only the three live-data modules get a reload broadcast.
		if (AppContext.IS_SCREEN_OFF) {
			AppContext.IS_SCREEN_OFF = false;
			if (AppContext.mCurrentModule == MODULE_LEITAI) {
				Intent intent = new Intent("com.renvizo.broadcast.lt.realindex.notify");
				intent.putExtra("action_type", "reload");
				sendBroadcast(intent);
			} else if (AppContext.mCurrentModule == MODULE_BIFEN) {
				Intent intent = new Intent("com.renvizo.broadcast.bf.immediate.notify");
				intent.putExtra("action_type", "reload");
				sendBroadcast(intent);
			} else if (AppContext.mCurrentModule == MODULE_REALINDEX) {
				Intent intent = new Intent("com.renvizo.broadcast.zs.fragment.notify");
				intent.putExtra("action_type", "reload");
				sendBroadcast(intent);
			}
		}
	}
	
	private void doSomethingOnScreenOff() {
		AppContext.IS_SCREEN_OFF = true;
	}
	
	/**
	 * Uses the menu of the most recently created SlidingActivity; it is null until onCreate has
	 * run and after that activity is destroyed.
	 */
	public static void showLeft() {
		mSlidingMenu.showLeftView();
	}
	
	public static void showRight() {
		mSlidingMenu.showRightView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in both branches of onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// 点击模块没有改变情况下，不重新加载中间页面
		if (AppContext.mCurrentModule == (LeftFragment.mCurrentModule)
				&& mReStart == false) {
			// Same module and no restart requested: the activity just resumes and keeps its
			// current center fragment.
			mReStart = false;
			super.onResume();
			MobclickAgent.onResume(this);
		} else {
			// Example: the current module is 1 and the left menu chose 4, so
			// AppContext.mCurrentModule becomes 4 and is saved. Because MyTask reads the module
			// only in onPostExecute, after the assignment below, BifenFragment is shown about 200
			// ms later.
			mSlidingMenu.showLeftView();
			mReStart = false;
			new MyTask().execute();
			AppContext.mCurrentModule = LeftFragment.mCurrentModule;
			PrefUtil.saveBotiPref(mContext, "module", AppContext.mCurrentModule);
			super.onResume();
			MobclickAgent.onResume(this);
		}
	}
	
	/**
	 * Sleeps 200 ms off the main thread and then replaces the center fragment on the UI thread.
	 * There is no default case, so an unknown module commits an empty transaction and leaves the
	 * center unchanged.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... arg0) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			switch (AppContext.mCurrentModule) {
				case MODULE_NEWS:
					transaction.replace(R.id.center_frame, new NewsFragment());
					break;
				case MODULE_BBS:
					transaction.replace(R.id.center_frame, new BBSFragment());
					break;
				case MODULE_LEITAI:
					transaction.replace(R.id.center_frame, new LeitaiFragment());
					break;
				case MODULE_BIFEN:
					transaction.replace(R.id.center_frame, new BifenFragment());
					break;
				case MODULE_REALINDEX:
					transaction.replace(R.id.center_frame, new RealindexFragment());
					break;
				case MODULE_FRIENDS:
					transaction.replace(R.id.center_frame, new FriendFragment());
					break;
			}
			transaction.commitAllowingStateLoss();
			super.onPostExecute(result);
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContext.mAppStart = false;
		// A newer SlidingActivity may have replaced the static menu, and in that case its
		// reference is kept.
		if (mSlidingMenu == findViewById(R.id.slidingMenu)) {
			mSlidingMenu = null;
		}
		if (AppReceiver.ehMap.get(AppReceiver.BT_SLIDING_ACTIVITY) == this) {
			AppReceiver.ehMap.remove(AppReceiver.BT_SLIDING_ACTIVITY);
		}
		unregisterReceiver(mNetReceiver);
		mScreenObserver.stopScreenStateUpdate();
		// RealIndexService is stopped on every destroy. ImmediateService outlives the activity
		// only when the branch below restarts it.
		stopService(new Intent(mContext, RealIndexService.class));
		SharedPreferences mBifenPref = PrefUtil.getBifenPref(mContext);
		String myConcernInfo = mBifenPref.getString("bifen_myconcern", "");
		// If concern push is off or no followed-match list is saved, ImmediateService is stopped
		// and the whole process ends. Otherwise ImmediateService is restarted with URLs of empty
		// type and pushConcern set to true.
		if (!AppContext.BIFEN_PUSH_CONCERN || "".equals(myConcernInfo)) {
			stopService(new Intent(mContext, ImmediateService.class));
			System.exit(0);
		} else {
			URLs urls = new URLs();
			urls.type = "";
			Intent intent = new Intent(mContext, ImmediateService.class);
			intent.putExtra("changeUrl", URLs.getChangeUrl(urls));
			intent.putExtra("immediateUrl", URLs.getImmediateUrl2(urls));
			intent.putExtra("pushConcern", true);
			startService(intent);
			finish();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// Menu toggles the right view once per press (on ACTION_DOWN) only when getCurrentView()
			// is 0 or 2, then goes on to the default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN && (mSlidingMenu.getCurrentView() == 0
					|| mSlidingMenu.getCurrentView() == 2)) {
				mSlidingMenu.showRightView();
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// While a side view is showing (getCurrentView() not 0), back calls showLeftView for
			// view 1 and showRightView otherwise, instead of starting the exit sequence.
			if (mSlidingMenu.getCurrentView() != 0) {
				if (mSlidingMenu.getCurrentView() == 1) {
					mSlidingMenu.showLeftView();
				} else {
					mSlidingMenu.showRightView();
				}
			} else {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					// Example: a press at t shows the toast and stores t; a second press before
					// t+2000 logs out and finishes, while a press after that shows the toast
					// again. Key repeats are ignored, so holding back counts as one press.
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					} else {
						try {
							// 调用退出接口，不论是否成功都退出
							UserFunctions.logout(0);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs even if logout throws, so the stored module is always reset to
							// news before finishing.
							PrefUtil.saveBotiPref(mContext, "module", MODULE_NEWS);
							finish();
						}
					}
				}
			}
			// Back is always consumed here and never reaches the default handling, so the activity
			// only closes through the double press.
			return ret;
		}
		
		// Every key other than back, including menu, goes on to the default handling.
		ret = super.dispatchKeyEvent(event);
		return ret;
	}

	@Override
	public void onNotify(Intent intent) {
		// Stays empty when the intent has no "action_type", which takes the tag-refresh branch.
		String action = "";
		
		if(intent.hasExtra("action_type")) {
			action = intent.getStringExtra("action_type");
		}
		
		//若是新消息，则获取最近会话和消息
    	if ("get_new_msg".equals(action)) {
    		new NewMsgTask().execute();
    	} else {
    		SharedPreferences mBotiPref = PrefUtil.getBotiPref(mContext);
    		// The saved "tag_msg" flag, which NewMsgTask sets, decides whether the left menu's
    		// unread tag shows.
    		if (mBotiPref.getBoolean("tag_msg", false) == true) {
    			LeftFragment.mTagView.setVisibility(View.VISIBLE);
    		} else {
    			LeftFragment.mTagView.setVisibility(View.GONE);
    		}
    		// Leitai, bifen and friends refresh their own views through these broadcasts; in every
    		// other module the center tag view simply copies the left tag's visibility.
    		if (AppContext.mCurrentModule == MODULE_LEITAI) {
    			sendBroadcast(new Intent("com.renvizo.broadcast.lt.fragment.notify"));
			} else if (AppContext.mCurrentModule == MODULE_BIFEN) {
				sendBroadcast(new Intent("com.renvizo.broadcast.bf.fragment.notify"));
			} else if (AppContext.mCurrentModule == MODULE_FRIENDS) {
				sendBroadcast(new Intent("com.renvizo.broadcast.py.fragment.notify"));
			} else {
				ImageView leftHeadTagView = (ImageView) centerView
						.findViewById(R.id.tag_view);
				leftHeadTagView.setVisibility(LeftFragment.mTagView
						.getVisibility());
			}
    	}
	}
	
	private class NewMsgTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Both lists start empty, so onPostExecute can check their sizes even if the fetch throws
		 * before they are assigned.
		 */
		private List<RecentItem> recentList = new ArrayList<RecentItem>();
		private List<RecentItem> friendRequestList = new ArrayList<RecentItem>();
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				recentList = FriendsHttpApi.getNewPm(URLs.getMyNewPmUrl(), 1);
				friendRequestList = FriendsHttpApi.getFriendRequest(URLs.getFriendRequestUrl(), 1);
				for (RecentItem recent : recentList) {
					// Each fetched conversation is stored in the recent table again with type 2.
					RecentItem recentItem = new RecentItem(recent.uid, recent.name,
							recent.message, 2, recent.time);
					AppContext.getInstance().getRecentDB().saveRecent(recentItem);
					List<MessageItem> newMsgList = FriendsHttpApi.getPmByUid(
							URLs.getMyPmByUidUrl(recent.uid), 1);
					for(MessageItem item : newMsgList) {
						// Messages whose sender is the conversation partner are marked as
						// incoming; all others count as sent by the user.
						if (recent.uid == item.msgfromid) {
							item.isComMeg = true;
						} else {
							item.isComMeg = false;
						}
					}
					
					List<MessageItem> msgList = new ArrayList<MessageItem>();
					MessageDB mMsgDB = AppContext.getInstance().getMessageDB();
					msgList = mMsgDB.getMsg(recent.uid, 1);

					// With local history, only incoming messages newer than the last stored one
					// are saved. For example, if the last stored time is 100 and incoming items
					// have times 90 and 120, only 120 is saved. With no history, every fetched
					// message in both directions is saved.
					if (msgList.size() > 0) {
						long mLastMsgTime = msgList.get(msgList.size() - 1).time;
						String message = msgList.get(msgList.size() - 1).message;
						for (MessageItem item : newMsgList) {
							if (item.msgfromid == recent.uid) {
								//若消息发送时间大于库时间
								if (mLastMsgTime < item.time) {
									if (item.time > mLastMsgTime) {
										mMsgDB.saveMsg(recent.uid, item);
									}
								}
							}
						}
					} else {
						for(MessageItem item : newMsgList) {
							mMsgDB.saveMsg(recent.uid, item);
						}
					}
				}
				
				// 将好友请求消息存入库中
				for (RecentItem recent : friendRequestList) {
					// Friend requests are stored only for uids not already in the user database,
					// with type 1 and a generated "request" text.
					if (!AppContext.getInstance().getUserDB().isExist(recent.uid)) {
						RecentItem recentItem = new RecentItem(recent.uid, recent.name,
								recent.name + " 请求您加为好友!"
								, 1, recent.time, 1);
						AppContext.getInstance().getRecentDB().saveRecent(recentItem);
					}
				}
			} catch (Exception e) {
				// Any failure skips the rest of the processing; onPostExecute still runs with
				// whatever lists were already assigned.
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Any new message or request shows the tag and saves "tag_msg" as true; when nothing
			// arrives the tag is hidden but the saved flag is left unchanged.
			if (recentList.size() > 0 || friendRequestList.size() > 0) {
				LeftFragment.mTagView.setVisibility(View.VISIBLE);
				PrefUtil.saveBotiPref(mContext, "tag_msg", true);
				// 更新朋友圈消息
				mContext.sendBroadcast(new Intent("com.renvizo.broadcast.py.recent.notify"));
			} else {
				LeftFragment.mTagView.setVisibility(View.GONE);
			}
			
			// Uses the same per-module routing as onNotify, so the current fragment or the center
			// tag reflects the new state.
			if (AppContext.mCurrentModule == MODULE_LEITAI) {
    			sendBroadcast(new Intent("com.renvizo.broadcast.lt.fragment.notify"));
			} else if (AppContext.mCurrentModule == MODULE_BIFEN) {
				sendBroadcast(new Intent("com.renvizo.broadcast.bf.fragment.notify"));
			} else if (AppContext.mCurrentModule == MODULE_FRIENDS) {
				sendBroadcast(new Intent("com.renvizo.broadcast.py.fragment.notify"));
			} else {
				ImageView leftHeadTagView = (ImageView) centerView
						.findViewById(R.id.tag_view);
				leftHeadTagView.setVisibility(LeftFragment.mTagView
						.getVisibility());
			}
			super.onPostExecute(result);
		}		
	}
}
