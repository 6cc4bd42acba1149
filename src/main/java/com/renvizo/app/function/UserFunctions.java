/*
 * Static helpers for the login session. logout clears the in-memory user. In mode 1 it also posts
 * a logout to the server and broadcasts refresh intents. It wipes the saved credentials and
 * cookies unless keep_login is set, and mode 1 always wipes them. getLoginInfo and getUserInfo
 * parse server JSON into a User. saveLoginInfo writes the current AppContext user into the same
 * two preference stores, under the keys that logout clears.
 */
package com.renvizo.app.function;

import android.content.Intent;

import com.renvizo.AppContext;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.receiver.SendBoardcast;
import com.renvizo.cyh.util.XGPush;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFunctions {

	/**
	 * @param mode
	 *            1 用户退出
	 * @throws Exception
	 */
	public static void logout(int mode) throws Exception {
		final AppContext ac = AppContext.getInstance();
		final Map<String, String> params = new HashMap<String, String>();
		// formhash and the cookie are captured before the local user info is cleared below, so the
		// logout request still carries them.
		params.put("formhash", AppContext.getUserInfo().formhash);
		Map<String, String> cookies = new HashMap<String, String>();
		cookies.put("Cookie", PrefUtil.getBBSPref(ac).getString("login_cookie", ""));
		// 本地清除登录信息
		AppContext.getUserInfo().clear();

		// Only mode 1 contacts the server and notifies other screens. Other modes log out locally.
		if (mode == 1) {
			CustomerHttpClient.postData(URLs.getLogoutUrl(), params, cookies, null);

			Intent intent = new Intent("com.renvizo.broadcast.bt.home.notify");
			intent.putExtra("action_type", "get_new_msg");
			AppContext.getInstance().sendBroadcast(intent);
			AppContext.getInstance().sendBroadcast(new Intent("com.renvizo.broadcast.py.recent.notify"));
			AppContext.getInstance().sendBroadcast(new Intent("com.renvizo.broadcast.py.contactlist.notify"));
		}

		// For example, with keep_login true and a mode other than 1, the saved account, password
		// and tokens stay, so the login can be restored later.
		if (!PrefUtil.getBotiPref(ac).getBoolean("keep_login", false) || mode == 1) {
			PrefUtil.saveBotiPref(ac, "keep_login", false);
			PrefUtil.saveBotiPref(ac, "account", "");
			PrefUtil.saveBotiPref(ac, "psw", "");
			PrefUtil.saveBotiPref(ac, "uid", 0);
			PrefUtil.saveBBSPref(ac, "auth", "");
			PrefUtil.saveBBSPref(ac, "saltkey", "");
			PrefUtil.saveBBSPref(ac, "formhash", "");
			PrefUtil.saveBBSPref(ac, "credits", "");
			
			// The login cookie is reset to the stored initial cookie rather than emptied.
			PrefUtil.saveBBSPref(ac, "login_cookie", PrefUtil.getBBSPref(ac).getString("init_cookie", ""));
			LoginConfigs.setMember_uid(ac, "");
			SendBoardcast.logout(ac);
			XGPush.unregisterPush(ac);
		}
	}

	/**
	 * The JSON must contain "Variables", and inside it "space" and "space.group". Any missing key
	 * makes org.json throw JSONException.
	 */
	public static User getLoginInfo(JSONObject jsonObjectLogin) throws JSONException {
		AppContext.getInstance();
		JSONObject jsonObject = jsonObjectLogin.getJSONObject("Variables");
		User loginInfo = new User();
		loginInfo.cookiepre = jsonObject.getString("cookiepre");
		loginInfo.auth = jsonObject.getString("auth");
		loginInfo.saltkey = jsonObject.getString("saltkey");
		loginInfo.uid = jsonObject.getInt("member_uid");
		loginInfo.username = jsonObject.getString("member_username");
		loginInfo.groupid = jsonObject.getInt("groupid");
		loginInfo.formhash = jsonObject.getString("formhash");
		Log.e("登录信息", "loginInfo.formhash received");
		loginInfo.readaccess = jsonObject.getInt("readaccess");
		JSONObject spaceObj = jsonObject.getJSONObject("space");
		loginInfo.credits = spaceObj.getString("credits");
		// The money field comes from the extcredits2 value in "space".
		loginInfo.money = spaceObj.getString("extcredits2");
		loginInfo.oltime = spaceObj.getString("oltime");
		JSONObject groupObj = spaceObj.getJSONObject("group");
		loginInfo.grouptitle = groupObj.getString("grouptitle");
		return loginInfo;
	}

	public static User getUserInfo(JSONObject jsonObject) throws JSONException {
		User userInfo = new User();
		try {
			// uid and rank arrive as strings. rank passes -1 as the fallback value to
			// StringUtil.toInt.
			userInfo.uid = StringUtil.toInt(jsonObject.getString("uid"));
			userInfo.username = jsonObject.getString("name");
			JSONObject stat = jsonObject.getJSONObject("stat");
			userInfo.rank = StringUtil.toInt(stat.getString("rank"), -1);
			userInfo.totalBobi = (float) stat.getJSONObject("amount").getDouble("total");
			userInfo.weekBobi = (float) stat.getJSONObject("amount").getDouble("week");
			userInfo.monthBobi = (float) stat.getJSONObject("amount").getDouble("month");
			userInfo.winVote = (float) stat.getJSONObject("count").getDouble("win");
			userInfo.loseVote = (float) stat.getJSONObject("count").getDouble("lose");
		} catch (Exception e) {
			// Any failure, even one that is not a JSON error, is rethrown as JSONException, so
			// callers handle a single type.
			throw new JSONException(String.valueOf(e));
		}
		return userInfo;
	}

	/**
	 * keepLogin decides whether a later logout with a mode other than 1 keeps these saved values.
	 */
	public static void saveLoginInfo(boolean keepLogin) {
		final AppContext ac = AppContext.getInstance();
		User user = AppContext.getUserInfo();
		PrefUtil.saveBotiPref(ac, "keep_login", keepLogin);
		PrefUtil.saveBotiPref(ac, "account", user.username);
		PrefUtil.saveBotiPref(ac, "psw", user.psw);
		PrefUtil.saveBotiPref(ac, "uid", user.uid);
		PrefUtil.saveBBSPref(ac, "auth", user.auth);
		PrefUtil.saveBBSPref(ac, "saltkey", user.saltkey);
		PrefUtil.saveBBSPref(ac, "formhash", user.formhash);
		PrefUtil.saveBBSPref(ac, "credits", user.credits);
	}
}
