/*
 * Logs a user in with two separate HTTP stacks. In the background it posts the credentials through
 * CustomerHttpClient and turns the client's cookies into a "name=value;" string. It then fetches
 * login and profile JSON and returns a User, or null on any failure. Back on the main thread, a
 * User triggers a second login through Http.doLogin. Only if that response passes
 * ExJson.resolvLogin are the cookie string, the user and the LoginConfigs session values stored, a
 * login broadcast sent and the listener told of success; every other path ends in onFail.
 */
package com.renvizo.cyh.http;

import android.content.Context;
import android.os.AsyncTask;

import com.renvizo.AppContext;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.core.HttpApi;
import com.renvizo.app.core.HttpClientIO;
import com.renvizo.app.function.UserFunctions;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.receiver.SendBoardcast;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * 登陆网页并获取个人信息
 * 
 * **/
public class LoginTask extends AsyncTask<Void, Void, User> {
	private Context context;
	private String username;
	private String password;
	/**
	 * Written only in doInBackground when the status is 200. It is read later in the doLogin
	 * callback, which runs only when a non-null User came back, and that in turn required status
	 * 200.
	 */
	private StringBuffer buffer;
	/**
	 * Must be non-null, since onPostExecute and both doLogin callbacks call it without a check.
	 */
	private OnLoginResultListener onLoginResultListener;

	/**
	 * 构造函数
	 * @param context
	 * @param username 用户名
	 * @param password 密码
	 * @param onLoginResultListener 回调接口
	 */
	public LoginTask(Context context, String username, String password,
			OnLoginResultListener onLoginResultListener) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.onLoginResultListener = onLoginResultListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected User doInBackground(Void... params) {
		Log.e("LoginTask", "doInBackground");
		// 模拟登陆,获取Cookie
		try {
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("fastloginfield", "username");
			hashMap.put("handlekey", "ls");
			hashMap.put("quickforward", "yes");
			hashMap.put("username", username);
			hashMap.put("password", password);

			Map<String, String> headerMap = new HashMap<String, String>();
			// Sends the cookie string saved by an earlier successful login, or an empty header
			// when none has been saved.
			headerMap.put(
					"Cookie",
					PrefUtil.getBBSPref(AppContext.getInstance()).getString(
							"login_cookie", ""));

			HttpClientIO httpClientIO = new HttpClientIO();
			String loginResult = CustomerHttpClient.postData(
					URLs.getLoginPostUrl(), hashMap, headerMap, httpClientIO);
			// When the first response contains "login_succeed", the same form is posted again with
			// the same httpClientIO. The status and cookies read below then come from the last
			// post.
			if (loginResult.contains("login_succeed")) {
				CustomerHttpClient.postData(URLs.getLoginPostUrl(), hashMap,
						headerMap, httpClientIO);
			}

			int statuscode = httpClientIO.httpResponse.getStatusLine().getStatusCode();

			if (statuscode == 200) {
				// 保存Cookie
				buffer = new StringBuffer();
				AbstractHttpClient httpClient = (AbstractHttpClient) httpClientIO.httpClient;
				// A cast to AbstractHttpClient is needed to reach the cookie store. A client of
				// any other type throws here, and the outer catch turns that into a null result.
				List<Cookie> cookies = httpClient.getCookieStore().getCookies();
				if (cookies != null && cookies.size() > 0) {
					for (int i = 0; i < cookies.size(); i++) {
						// Each cookie is appended as name=value followed by a semicolon, for
						// example two cookies give "a=1;b=2;", ending with a semicolon.
						buffer.append(cookies.get(i).getName()).append("=")
								.append(cookies.get(i).getValue()).append(";");
					}
				}
				// 登陆成功，获取登陆信息
				User loginInfo = UserFunctions
						.getLoginInfo(HttpApi.getJSONObject(
								URLs.getLoginInfoUrl(), 1));
				if (loginInfo != null) {
					loginInfo.psw = password;
					// 获取用户信息
					try {
						User userInfo = UserFunctions.getUserInfo(HttpApi
								.getJSONObject(
										URLs.getUserInfoUrl(loginInfo.uid), 1));
						loginInfo.rank = userInfo.rank;
						loginInfo.totalBobi = userInfo.totalBobi;
						loginInfo.weekBobi = userInfo.weekBobi;
						loginInfo.monthBobi = userInfo.monthBobi;
						loginInfo.winVote = userInfo.winVote;
						loginInfo.loseVote = userInfo.loseVote;
					} catch (Exception e) {

					}
					Log.e("LoginTask", "doInBackground,loginInfo:"
							+ loginInfo.username);
					return loginInfo;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(final User loginInfo) {
		if (loginInfo == null) {
			onLoginResultListener.onFail();
		} else {
			// Repeats the login through the loopj client, so its persistent cookie store also
			// holds a session for the Http helpers.
			Http.doLogin(context, username, password,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							if (ExJson.resolvLogin(context, content)) {
								PrefUtil.saveBBSPref(
										AppContext.getInstance(),
										"login_cookie", buffer.toString());
								AppContext.getInstance(); 
								AppContext.setUserInfo(loginInfo);
								// Whether the login is kept depends on the "keep_login"
								// preference, which is false when it is unset.
								UserFunctions
										.saveLoginInfo(PrefUtil
												.getBotiPref(AppContext.getInstance())
												.getBoolean("keep_login", false));
								// These LoginConfigs values are the formhash and member uid that
								// the Http helpers read for follow, friend, message and logout
								// requests.
								LoginConfigs
										.setFormhash(context,
												loginInfo.formhash);
								LoginConfigs.setAuth(context, loginInfo.auth);
								LoginConfigs.setSaltkey(context,
										loginInfo.saltkey);
								LoginConfigs.setMember_uid(context,
										loginInfo.uid + "");
								LoginConfigs.setMember_username(context,
										loginInfo.username);
								LoginConfigs.setGroupid(context,
										loginInfo.groupid + "");
								LoginConfigs.setReadaccess(context,
										loginInfo.readaccess + "");
								// The broadcast goes out after all session values are stored, so
								// receivers see the new login state, and only then is the listener
								// told.
								SendBoardcast
										.login(AppContext.getInstance());
								onLoginResultListener.onSuccess();
							} else {
								onLoginResultListener.onFail();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							onLoginResultListener.onFail();
						}
					});
		}
		super.onPostExecute(loginInfo);
	}
	
	/**
	 * 回调接口，登录是否成功
	 *
	 */
	public static interface OnLoginResultListener{
		void onSuccess();
		void onFail();
	}

}
