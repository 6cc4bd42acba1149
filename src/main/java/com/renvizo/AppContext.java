/*
 * Holds process-wide state: settings mirrored into public static fields, the logged-in user, a
 * basketball match id map, an image cache and lazily opened databases. onCreate records the
 * instance and then copies saved preferences into the statics. Until the Application is created
 * the statics hold their initializer defaults; afterwards they hold the stored values. Other
 * classes read and write the statics directly, and nothing here writes them back to preferences.
 */
package com.renvizo;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.renvizo.app.core.RequestCache;
import com.renvizo.app.model.User;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.friends.db.MessageDB;
import com.renvizo.friends.db.RecentDB;
import com.renvizo.friends.db.UserDB;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局应用程序类：保存应用的全局状态（设置、登录用户、缓存）
 */
public class AppContext extends Application {

	/**
	 * Set in onCreate; getInstance returns null before the Application has been created.
	 */
	private static AppContext mInstance;

	// 当前登录用户，未登录时 uid 为 0
	private static User mUserInfo = new User();

	// 篮球比赛id -> "主队id,客队id"
	private static Map<Integer, String> mLqMatchIds = new HashMap<Integer, String>();

	// 日间模式(true)/夜间模式(false)
	public static boolean BOTI_MODE_SUN_NIGHT = true;
	// 全屏显示
	public static boolean BOTI_MODE_FULLSCREEN = false;
	// 推送消息
	public static boolean BOTI_MODE_PUSH = true;
	// 无图模式：true 时不加载图片
	public static boolean BOTI_MODE_PIC = false;

	// 球队名称语言 zh-tw / zh-cn
	public static String BIFEN_LANGUAGE = "zh-tw";
	// 比分模块 0 足球, 1 篮球
	public static int BIFEN_MODULE = 0;
	public static boolean BIFEN_GOALS_VOICE = true;
	public static boolean BIFEN_GOALS_VIBRATION = false;
	public static boolean BIFEN_GOALS_POP = true;
	public static boolean BIFEN_REDCARD_VOICE = true;
	public static boolean BIFEN_REDCARD_VIBRATION = false;
	public static boolean BIFEN_REDCARD_POP = true;
	// 只提示关注的比赛
	public static boolean BIFEN_PROMPT_CONCERN = false;
	// 退出后推送关注的比赛
	public static boolean BIFEN_PUSH_CONCERN = false;
	public static boolean BIFEN_SHOW_YELLOW = true;
	public static boolean BIFEN_SHOW_RANK = false;
	// 请求间隔(秒)，10-30
	public static int BIFEN_REQUEST_INTERVAL = 10;

	// 朋友圈声音
	public static boolean FRIEND_SOUND = true;

	// 当前模块，1 资讯 ... 6 朋友圈
	public static int mCurrentModule = 1;
	public static boolean mAppStart = false;
	public static boolean IS_SCREEN_OFF = false;
	public static int mScreenWidth;
	public static int mScreenHeight;

	// 请求缓存
	public RequestCache mRequestCache;
	// 图片缓存
	private HashMap<String, SoftReference<Drawable>> mImageCache = new HashMap<String, SoftReference<Drawable>>();

	private RecentDB mRecentDB;
	private MessageDB mMessageDB;
	private UserDB mUserDB;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mRequestCache = new RequestCache();
		init();
	}

	/**
	 * 从配置文件读取设置
	 */
	private void init() {
		SharedPreferences botiPref = PrefUtil.getBotiPref(this);
		// Each default passed here equals the field's initializer, so a missing key leaves the
		// setting as declared.
		BOTI_MODE_SUN_NIGHT = botiPref.getBoolean("sun_night_mode", true);
		BOTI_MODE_FULLSCREEN = botiPref.getBoolean("mode_fullscreen", false);
		BOTI_MODE_PUSH = botiPref.getBoolean("mode_push", true);
		BOTI_MODE_PIC = botiPref.getBoolean("mode_pic", false);
		// The same key name "module" is read below from the bifen preferences for the
		// football/basketball choice; each value comes from its own SharedPreferences object.
		mCurrentModule = botiPref.getInt("module", 1);

		SharedPreferences bifenPref = PrefUtil.getBifenPref(this);
		BIFEN_LANGUAGE = bifenPref.getString("language", "zh-tw");
		BIFEN_MODULE = bifenPref.getInt("module", 0);
		BIFEN_GOALS_VOICE = bifenPref.getBoolean("setting_goals_voice", true);
		BIFEN_GOALS_VIBRATION = bifenPref.getBoolean("setting_goals_vibration", false);
		BIFEN_GOALS_POP = bifenPref.getBoolean("setting_goals_pop", true);
		BIFEN_REDCARD_VOICE = bifenPref.getBoolean("setting_redcard_voice", true);
		BIFEN_REDCARD_VIBRATION = bifenPref.getBoolean("setting_redcard_vibration", false);
		BIFEN_REDCARD_POP = bifenPref.getBoolean("setting_redcard_pop", true);
		BIFEN_PROMPT_CONCERN = bifenPref.getBoolean("setting_prompt_concern", false);
		BIFEN_PUSH_CONCERN = bifenPref.getBoolean("setting_push_concern", false);
		BIFEN_SHOW_YELLOW = bifenPref.getBoolean("setting_yellow", true);
		BIFEN_SHOW_RANK = bifenPref.getBoolean("setting_rank", false);
		BIFEN_REQUEST_INTERVAL = bifenPref.getInt("request_interval", 10);

		FRIEND_SOUND = PrefUtil.getFriendsPref(this).getBoolean("setting_sound", true);
	}

	public static AppContext getInstance() {
		return mInstance;
	}

	/**
	 * 当前用户，从不为 null
	 */
	public static User getUserInfo() {
		return mUserInfo;
	}

	public static void setUserInfo(User userInfo) {
		mUserInfo = userInfo;
	}

	public static boolean isLogin() {
		// Counts as logged in only when uid is positive; a uid of 0 or below is treated as logged
		// out.
		return mUserInfo.uid > 0;
	}

	public static Map<Integer, String> getLqMatchIds() {
		// Returns the shared map itself, so a change made by one caller is seen by every other.
		return mLqMatchIds;
	}

	public HashMap<String, SoftReference<Drawable>> getImageCache() {
		return mImageCache;
	}

	public RequestCache getRequestCache() {
		return mRequestCache;
	}

	/**
	 * Synchronized so two threads asking at once get the same RecentDB rather than each creating
	 * one; the two getters below work the same way.
	 */
	public synchronized RecentDB getRecentDB() {
		if (mRecentDB == null) {
			mRecentDB = new RecentDB(this);
		}
		return mRecentDB;
	}

	public synchronized MessageDB getMessageDB() {
		if (mMessageDB == null) {
			mMessageDB = new MessageDB(this);
		}
		return mMessageDB;
	}

	public synchronized UserDB getUserDB() {
		if (mUserDB == null) {
			mUserDB = new UserDB(this);
		}
		return mUserDB;
	}
}
