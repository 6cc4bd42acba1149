/*
 * Keeps app settings in six private SharedPreferences files: boti_pref, bbs_pref, news_pref,
 * bifen_pref, friend_pref and refresh_time_pref. Each save method opens an editor on its own file.
 * It then matches the key against that file's list of constants, writes the value with the type
 * fixed for that key, and commits. Each matching get method returns the same file, so callers read
 * a value back with the getter whose type matches how it was saved. The files are the only state
 * the methods share, and no call order is needed.
 */
package com.renvizo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具类
 */
public class PrefUtil {

	// pref字段Key值汇总

	public static final String BOTI_TAG_FAVOR = "tag_favor";
	public static final String BOTI_TAG_PULL = "tag_pull";
	public static final String BOTI_TAG_MSG = "tag_msg";
	public static final String BOTI_MODE_FULLSCREEN = "mode_fullscreen";
	public static final String BOTI_MODE_PUSH = "mode_push";
	public static final String BOTI_MODE_PIC = "mode_pic";
	public static final String BOTI_FONT_SIZE = "font_size";
	public static final String BOTI_KEEPLOGIN = "keep_login";
	public static final String BOTI_ACCOUNT = "account";
	public static final String BOTI_UID = "uid";
	public static final String BOTI_PSW = "psw";
	public static final String BOTI_MODE_SUN_NIGHT = "sun_night_mode";
	/**
	 * The key is stored exactly as this string, so changing it makes any value saved under the old
	 * string unreachable.
	 */
	public static final String BOTI_DATA_IMPORT = "data_import_12";
	/**
	 * Same string as BIFEN_MODULE, but the two are written to different files (boti_pref and
	 * bifen_pref), so their values stay separate.
	 */
	public static final String BOTI_MODULE= "module";
	public static final String BOTI_TAG_TIE = "tag_tie";
	public static final String BOTI_VERSION_NAME = "version_name";
	public static final String BOTI_VERSION_CODE = "version_code";
	/**
	 * saveBotiPref stores these three keys as ints, so they must be read with getInt.
	 */
	public static final String BOTI_URL_BBS = "url_bbs";
	public static final String BOTI_URL_NEWS = "url_news";
	public static final String BOTI_URL_BIFEN = "url_bifen";

	//bbs
	public static final String BBS_INIT_COOKIE = "init_cookie";
	public static final String BBS_COOKIE = "login_cookie";
	public static final String BBS_COOKIEPRE = "cookiepre";
	public static final String BBS_AUTH = "auth";
	public static final String BBS_SALTKEY = "saltkey";
	public static final String BBS_GROUPID = "groupid";
	public static final String BBS_FORMHASH = "formhash";
	public static final String BBS_CREDITS = "credits";
	public static final String BBS_HOME_CURRENT = "bbs_home_current";
	//bifen
	public static final String BIFEN_LANGUAGE = "language";
	public static final String BIFEN_FILTER_IMMEDIATE = "filter_immediate";
	public static final String BIFEN_FILTER_LQIMMEDIATE = "filter_lqimmediate";
	public static final String BIFEN_FILTER_REALINDEX_AM = "filter_realindex_am";
	public static final String BIFEN_FILTER_REALINDEX_SB = "filter_realindex_sb";
	public static final String BIFEN_FILTER_ZOUDI = "filter_zoudi";
	public static final String BIFEN_FILTER_RESULT = "filter_result";
	public static final String BIFEN_FILTER_LQRESULT = "filter_lqresult";
	/**
	 * Saved as an int, unlike most filter keys around it, which are saved as strings.
	 */
	public static final String BIFEN_FILTER_OPTIONS = "filter_options";
	public static final String BIFEN_FILTER_LQOPTIONS = "filter_lqoptions";
	public static final String BIFEN_FILTER_FIXTURES = "filter_fixtures";
	public static final String BIFEN_FILTER_LQFIXTURES = "filter_lqfixtures";
	public static final String BIFEN_MODULE = "module";
	public static final String BIFEN_MYCONCERN = "bifen_myconcern";
	public static final String BIFEN_MYLQCONCERN = "bifen_mylqconcern";
	public static final String BIFEN_ALARM = "bifen_alarm";
	public static final String BIFEN_FILTER_REALINDEX_LQSB = "filter_realindex_lqsb";
	public static final String BIFEN_SETTING_GOALS_VOICE = "setting_goals_voice";
	public static final String BIFEN_SETTING_GOALS_VIBRATION = "setting_goals_vibration";
	public static final String BIFEN_SETTING_GOALS_POP = "setting_goals_pop";
	public static final String BIFEN_SETTING_REDCARD_VOICE = "setting_redcard_voice";
	public static final String BIFEN_SETTING_REDCARD_VIBRATION = "setting_redcard_vibration";
	public static final String BIFEN_SETTING_REDCARD_POP = "setting_redcard_pop";
	public static final String BIFEN_SETTING_PROMPT_CONCERN = "setting_prompt_concern";
	public static final String BIFEN_SETTING_PUSH_CONCERN = "setting_push_concern";
	public static final String BIFEN_SETTING_YELLOW = "setting_yellow";
	public static final String BIFEN_SETTING_RANK = "setting_rank";
    public static final String BIFEN_REQUEST_INTERVAL ="request_interval";
	// 过滤条件
	public static final String LEITAI_FILTER_REALINDEX_LQZC = "filter_realindex_lqzc";
	public static final String LEITAI_FILTER_REALINDEX_LQDS = "filter_realindex_lqds";
	public static final String LEITAI_FILTER_REALINDEX_ZQZC = "filter_realindex_zqzc";
	public static final String LEITAI_FILTER_REALINDEX_ZQDS = "filter_realindex_zqds";
	//刷新时间相关
	public static final String REFRESH_NEWS_TYPEID_ = "news_typeid_";
	public static final String REFRESH_NEWS_PULL = "news_pull";
	public static final String REFRESH_BBS_FID_ = "bbs_fid_";
	public static final String REFRESH_BBS_HOMETHREAD_ ="bbs_homethread_";
	public static final String REFRESH_BBS_MYTHREAD_ = "bbs_mythread_";
	public static final String REFRESH_BIFEN_IMMEDIATE = "bifen_immediate";
	public static final String REFRESH_BIFEN_REALINDEX = "bifen_realindex";
	public static final String REFRESH_LEITAI_MYBET_ = "leitai_mybet_";

    // 勿扰设置
	
	public static final String FRIEND_SETTING_SOUND = "setting_sound";
	/**
	 * Written to friend_pref by saveFriendPref as booleans.
	 */
	public static final String FRIEND_SETTING_VIBRATION = "setting_vibration";

	/**
	 * 波体相关设置
	 */
	public static void saveBotiPref(Context context, String key, Object o) {
		// A new editor is opened on each call, so every save makes its own separate commit of
		// exactly one key.
		SharedPreferences.Editor e = context.getSharedPreferences("boti_pref", Context.MODE_PRIVATE)
				.edit();
		// Only keys listed here are written. An unknown key matches no branch, and the commit then
		// stores nothing.
		if (BOTI_TAG_FAVOR.equals(key)) {
			// A value of the wrong type throws ClassCastException before commit, so nothing is
			// saved. A null Boolean throws NullPointerException when it is unboxed.
			e.putBoolean(BOTI_TAG_FAVOR, (Boolean) o);
		} else if (BOTI_TAG_PULL.equals(key)) {
			e.putBoolean(BOTI_TAG_PULL, (Boolean) o);
		} else if (BOTI_TAG_MSG.equals(key)) {
			e.putBoolean(BOTI_TAG_MSG, (Boolean) o);
		} else if (BOTI_MODE_FULLSCREEN.equals(key)) {
			e.putBoolean(BOTI_MODE_FULLSCREEN, (Boolean) o);
		} else if (BOTI_MODE_PUSH.equals(key)) {
			e.putBoolean(BOTI_MODE_PUSH, (Boolean) o);
		} else if (BOTI_MODE_PIC.equals(key)) {
			e.putBoolean(BOTI_MODE_PIC, (Boolean) o);
		}else if (BOTI_MODE_SUN_NIGHT.equals(key)){
			e.putBoolean(BOTI_MODE_SUN_NIGHT, (Boolean)o);
		} else if (BOTI_FONT_SIZE.equals(key)) {
			// This font size lives in boti_pref. saveNewsPref keeps its own value under the same
			// key in news_pref, so the two do not affect each other.
			e.putInt(BOTI_FONT_SIZE, (Integer) o);
		} else if (BOTI_KEEPLOGIN.equals(key)) {
			e.putBoolean(BOTI_KEEPLOGIN, (Boolean) o);
		} else if (BOTI_ACCOUNT.equals(key)) {
			// The value goes through String.valueOf(Object), so a null is stored as the text
			// "null" rather than removing the key.
			e.putString(BOTI_ACCOUNT, String.valueOf(o));
		} else if (BOTI_PSW.equals(key)) {
			e.putString(BOTI_PSW, String.valueOf(o));
		} else if (BOTI_UID.equals(key)) {
			e.putInt(BOTI_UID, (Integer) o);
		}else if(BOTI_DATA_IMPORT.equals(key)){
			e.putBoolean(BOTI_DATA_IMPORT, (Boolean)o);
		}else if(BOTI_MODULE.equals(key)){
			e.putInt(BOTI_MODULE, (Integer) o);
		}else if(BOTI_VERSION_NAME.equals(key)){//版本名称
			e.putString(BOTI_VERSION_NAME, String.valueOf(o));
		}else if(BOTI_VERSION_CODE.equals(key)){//版本号
			e.putInt(BOTI_VERSION_CODE, (Integer) o);
		} else if(BOTI_URL_BBS.equals(key)) {//bbs根地址
			e.putInt(BOTI_URL_BBS, (Integer) o);
		} else if(BOTI_URL_NEWS.equals(key)) {//news根地址
			e.putInt(BOTI_URL_NEWS, (Integer) o);
		} else if(BOTI_URL_BIFEN.equals(key)) {//bifen根地址
			e.putInt(BOTI_URL_BIFEN, (Integer) o);
		}
		// commit writes synchronously on the calling thread, and its boolean result is dropped, so
		// callers cannot tell whether the write succeeded.
		e.commit();
	}

	/**
	 * Returns the same file that saveBotiPref writes. Reading a key with a getter of the wrong
	 * type, such as getBoolean on font_size, throws ClassCastException.
	 */
	public static SharedPreferences getBotiPref(Context context) {
		return context.getSharedPreferences("boti_pref", Context.MODE_PRIVATE);
	}

	//bbs
	public static void saveBBSPref(Context context, String key, Object o) {
		SharedPreferences.Editor e = context.getSharedPreferences("bbs_pref", Context.MODE_PRIVATE)
				.edit();
		// Most forum keys are stored as strings through String.valueOf; only groupid and
		// bbs_home_current are stored as ints.
		if (BBS_INIT_COOKIE.equals(key)) {
			e.putString(BBS_INIT_COOKIE, String.valueOf(o));
		}else if (BBS_COOKIE.equals(key)) {
			e.putString(BBS_COOKIE, String.valueOf(o));
		}else if(BBS_COOKIEPRE.equals(key)) {
			e.putString(BBS_COOKIEPRE, String.valueOf(o));
		}else if(BBS_AUTH.equals(key)){
			e.putString(BBS_AUTH, String.valueOf(o));
		}else if(BBS_SALTKEY.equals(key)){
			e.putString(BBS_SALTKEY, String.valueOf(o));
		}else if(BBS_GROUPID.equals(key)){
			// A null or non-Integer value throws here, and nothing is committed.
			e.putInt(BBS_GROUPID, (Integer)o);
		}
		else if (BBS_FORMHASH.equals(key)) {
			e.putString(BBS_FORMHASH, String.valueOf(o));
		}else if (BBS_CREDITS.equals(key)) {
			e.putString(BBS_CREDITS, String.valueOf(o));
		}else if(BBS_HOME_CURRENT.equals(key)) {
			e.putInt(BBS_HOME_CURRENT,(Integer)o);
		}
		e.commit();
	}

	/**
	 * Read groupid and bbs_home_current with getInt and the rest with getString, matching how
	 * saveBBSPref wrote them.
	 */
	public static SharedPreferences getBBSPref(Context context) {
		return context.getSharedPreferences("bbs_pref", Context.MODE_PRIVATE);
	}

	// 新闻相关设置
	public static void saveNewsPref(Context context, String key, Object o) {
		SharedPreferences.Editor e = context.getSharedPreferences("news_pref", Context.MODE_PRIVATE)
				.edit();
		// font_size is the only key this method stores. Any other key leads to a commit with no
		// changes.
		if (BOTI_FONT_SIZE.equals(key)) {
			e.putInt(BOTI_FONT_SIZE, (Integer) o);
		}
		e.commit();
	}

	public static SharedPreferences getNewsPref(Context context) {
		return context.getSharedPreferences("news_pref", Context.MODE_PRIVATE);
	}

	// 比分相关设置
	public static void saveBifenPref(Context context, String key, Object o) {
		SharedPreferences.Editor e = context.getSharedPreferences("bifen_pref", Context.MODE_PRIVATE)
				.edit();
		// Keys fall into three groups. Filters, concern lists and alarm go in as strings, the
		// notification switches as booleans, and module, the two option keys and the request
		// interval as ints.
		if (BIFEN_MODULE.equals(key)){
			e.putInt(BIFEN_MODULE, (Integer)o);
		}else if (BIFEN_LANGUAGE.equals(key)) {//球队名称简繁体
			e.putString(BIFEN_LANGUAGE, String.valueOf(o));
		} else if (BIFEN_FILTER_IMMEDIATE.equals(key)) {//即时比分过滤条件
			e.putString(BIFEN_FILTER_IMMEDIATE, String.valueOf(o));
		} else if (BIFEN_FILTER_LQIMMEDIATE.equals(key)) {//蓝球即时比分过滤条件
			e.putString(BIFEN_FILTER_LQIMMEDIATE, String.valueOf(o));
		} else if (BIFEN_FILTER_REALINDEX_AM.equals(key)) {//实时指数亚欧盘口过滤条件
			e.putString(BIFEN_FILTER_REALINDEX_AM, String.valueOf(o));
		} else if (BIFEN_FILTER_REALINDEX_SB.equals(key)) {//实时指数时间过滤条件
			e.putString(BIFEN_FILTER_REALINDEX_SB, String.valueOf(o));
		} else if (BIFEN_FILTER_REALINDEX_LQSB.equals(key)) {	//实时指数蓝球盘口过滤条件
			e.putString(BIFEN_FILTER_REALINDEX_LQSB, String.valueOf(o));
		}else if (BIFEN_FILTER_ZOUDI.equals(key)) {
			e.putString(BIFEN_FILTER_ZOUDI, String.valueOf(o));
		} else if (BIFEN_FILTER_RESULT.equals(key)) {
			e.putString(BIFEN_FILTER_RESULT, String.valueOf(o));
		} else if (BIFEN_FILTER_LQRESULT.equals(key)) {
			e.putString(BIFEN_FILTER_LQRESULT, String.valueOf(o));
		} else if (BIFEN_FILTER_OPTIONS.equals(key)) {
			e.putInt(BIFEN_FILTER_OPTIONS, (Integer)o);
		}else if (BIFEN_FILTER_LQOPTIONS.equals(key)) {			
			e.putInt(BIFEN_FILTER_LQOPTIONS, (Integer)o);
		}else if (BIFEN_FILTER_FIXTURES.equals(key)) {//赛程过滤条件
			e.putString(BIFEN_FILTER_FIXTURES, String.valueOf(o));
		} else if (BIFEN_FILTER_LQFIXTURES.equals(key)) {
			e.putString(BIFEN_FILTER_LQFIXTURES, String.valueOf(o));
		} else if (BIFEN_MYCONCERN.equals(key)) {//我的关注
			e.putString(BIFEN_MYCONCERN, String.valueOf(o));
		} else if (BIFEN_MYLQCONCERN.equals(key)) {
			e.putString(BIFEN_MYLQCONCERN, String.valueOf(o));
		} else if (BIFEN_ALARM.equals(key)) {
			e.putString(BIFEN_ALARM, String.valueOf(o));
		} else if(LEITAI_FILTER_REALINDEX_ZQDS.equals(key)){//足球过滤条件
			e.putString(LEITAI_FILTER_REALINDEX_ZQDS, String.valueOf(o));
		} else if (LEITAI_FILTER_REALINDEX_ZQZC.equals(key)){
			e.putString(LEITAI_FILTER_REALINDEX_ZQZC, String.valueOf(o));
		} else if(LEITAI_FILTER_REALINDEX_LQDS.equals(key)){//蓝球过滤条件
			e.putString(LEITAI_FILTER_REALINDEX_LQDS, String.valueOf(o));	
		} else if(LEITAI_FILTER_REALINDEX_LQZC.equals(key)){
			e.putString(LEITAI_FILTER_REALINDEX_LQZC, String.valueOf(o));
		} else if(BIFEN_SETTING_GOALS_VOICE.equals(key)){//进球语音
            // A null value fails when unboxed for putBoolean, so these switches must always be
            // given a real Boolean.
            e.putBoolean(BIFEN_SETTING_GOALS_VOICE, (Boolean) o);
        } else if (BIFEN_SETTING_GOALS_VIBRATION.equals(key)){//进球震动
            e.putBoolean(BIFEN_SETTING_GOALS_VIBRATION, (Boolean) o);
        } else if (BIFEN_SETTING_GOALS_POP.equals(key)){//进球弹窗
            e.putBoolean(BIFEN_SETTING_GOALS_POP, (Boolean) o);
        } else if(BIFEN_SETTING_REDCARD_VOICE.equals(key)){//红牌语音
            e.putBoolean(BIFEN_SETTING_REDCARD_VOICE, (Boolean) o);
        } else if(BIFEN_SETTING_REDCARD_VIBRATION.equals(key)){//红牌震动
            e.putBoolean(BIFEN_SETTING_REDCARD_VIBRATION, (Boolean) o);
        } else if(BIFEN_SETTING_REDCARD_POP.equals(key)){//红牌弹窗
            e.putBoolean(BIFEN_SETTING_REDCARD_POP, (Boolean) o);
        } else if(BIFEN_SETTING_PROMPT_CONCERN.equals(key)) {
            e.putBoolean(BIFEN_SETTING_PROMPT_CONCERN, (Boolean) o);
        } else if (BIFEN_SETTING_PUSH_CONCERN.equals(key)){//关注推送
            e.putBoolean(BIFEN_SETTING_PUSH_CONCERN, (Boolean) o);
        } else if(BIFEN_SETTING_YELLOW.equals(key)){
            e.putBoolean(BIFEN_SETTING_YELLOW, (Boolean) o);
        } else if (BIFEN_SETTING_RANK.equals(key)){
            e.putBoolean(BIFEN_SETTING_RANK, (Boolean) o);
        } else if(BIFEN_REQUEST_INTERVAL.equals(key)){//请求间隔
            // Read back with getInt, since the value is stored as an int.
            e.putInt(BIFEN_REQUEST_INTERVAL, (Integer) o);
        }
		e.commit();
	}

	/**
	 * Returns the file written by saveBifenPref. A key never saved returns whatever default value
	 * the caller passes to the getter.
	 */
	public static SharedPreferences getBifenPref(Context context) {
		return context.getSharedPreferences("bifen_pref", Context.MODE_PRIVATE);
	}

	// 助手设置

	public static void saveFriendPref(Context context, String key, Object o) {
		SharedPreferences.Editor e = context.getSharedPreferences("friend_pref", Context.MODE_PRIVATE)
				.edit();
		// Only the sound and vibration keys are stored. Both must be Boolean.
		if (FRIEND_SETTING_SOUND.equals(key)) {
			e.putBoolean(FRIEND_SETTING_SOUND, (Boolean) o);
		} else if (FRIEND_SETTING_VIBRATION.equals(key)) {
			e.putBoolean(FRIEND_SETTING_VIBRATION, (Boolean) o);
		}
		e.commit();
	}

	/**
	 * Reads friend_pref, the same file that saveFriendPref writes, despite the different method
	 * name.
	 */
	public static SharedPreferences getFriendsPref(Context context) {
		return context.getSharedPreferences("friend_pref", Context.MODE_PRIVATE);
	}



	/**
	 * Unlike the other save methods, this one checks no key list. Any key string is stored as a
	 * long, and an existing value under that key is replaced.
	 */
	public static void saveRefreshPref(Context context, String key, long time) {
		SharedPreferences.Editor e = context.getSharedPreferences("refresh_time_pref", Context.MODE_PRIVATE)
				.edit();
		e.putLong(key, time);
		e.commit();
	}

	/**
	 * Values here were written with putLong, so they must be read with getLong.
	 */
	public static SharedPreferences getRefreshPref(Context context) {
		return context.getSharedPreferences("refresh_time_pref", Context.MODE_PRIVATE);
	}
}
