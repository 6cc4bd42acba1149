/*
 * Shows the login form and signs a user in through a two-stage network sequence: a first logout
 * request via Http.loginOut, then, if its reply parses as a successful logout, a background
 * LogoutTask that posts the logout URL with the stored formhash and cookie, and only on HTTP 200 a
 * LoginTask with the typed credentials. The shared progress dialog opened in onStart is closed on
 * every ending branch, and onDestroy closes it as well. On a successful login the activity saves
 * the credentials according to the keep-login checkbox, rebroadcasts its starting intent's action,
 * returns RESULT_OK and closes.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.core.HttpClientIO;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.function.UserFunctions;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.http.LoginTask;
import com.renvizo.cyh.util.ShowToask;
import com.renvizo.cyh.util.XGPush;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
	private String							mUsername, mPassword;
	private Activity						mContext;
	private LoadingDialog					mLoading;
	private CheckBox						mCkbKeepLogin;
	public ProgressDialog					mProgress;

	/**
	 * One listener serves the back button, the login and register buttons and the find-password
	 * text; the register and find-password entries both open WebViewActivity and differ only in
	 * the "action" extra.
	 */
	private View.OnClickListener	mOnMyClickListener	= new View.OnClickListener() {

																							public void onClick(View v) {
																								switch (v.getId()) {
																									case R.id.findpwd_text:
																										Intent findpwdIntent = new Intent(mContext, WebViewActivity.class);
																										findpwdIntent.putExtra("action", WebViewActivity.FINDPWD);
																										APPUtils.startActivity(mContext, findpwdIntent);
																										break;
																									case R.id.btn_back:
																										APPUtils.closeActivity(mContext);
																										break;

																									case R.id.btn_login:
																										// The username and password are read at click time
																										// into fields, because LoginTask, started later from
																										// LogoutTask's callback, reads mUsername and
																										// mPassword.
																										EditText userNameEdit = (EditText) findViewById(R.id.login_username);
																										EditText passwordEdit = (EditText) findViewById(R.id.login_password);
																										mUsername = userNameEdit.getText().toString();
																										mPassword = passwordEdit.getText().toString();
																										// Only exactly empty strings are rejected; a value
																										// made of spaces still goes on to login().
																										if ("".equals(mUsername) || "".equals(mPassword)) {
																											APPUtils.toast(mContext, "账号或者密码不能为空");
																										} else {
																											login();
																										}

																										break;
																									case R.id.btn_register:
																										Intent regIntent = new Intent(mContext, WebViewActivity.class);
																										regIntent.putExtra("action", WebViewActivity.REGISTER);
																										APPUtils.startActivity(mContext, regIntent);
																										break;
																									default:
																										break;
																								}
																							}
																						};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// BOTI_MODE_SUN_NIGHT true picks the day layout and false the night layout; each
		// findViewById below needs both layouts to share these ids.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.user_login_layout : R.layout.night_user_login_layout);

		// Sliding the layout away finishes the activity directly, without the slide-out transition
		// that onBackPressed adds.
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			public void onSildingFinish() {
				mContext.finish();
			}
		});
		TextView headTitleText = (TextView) this.findViewById(R.id.head_title_text);
		headTitleText.setText("用户登录");
		headTitleText.setBackgroundDrawable(null);

		ImageButton mBtnBack = (ImageButton) this.findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mOnMyClickListener);

		Button btnLogin = (Button) this.findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(mOnMyClickListener);

		Button btnRegister = (Button) this.findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(mOnMyClickListener);

		this.mCkbKeepLogin = (CheckBox) this.findViewById(R.id.ckb_keepLogin);

		TextView findpwdText = (TextView) this.findViewById(R.id.findpwd_text);
		findpwdText.setOnClickListener(mOnMyClickListener);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing 0 as the enter animation gives the revealed screen no animation while this one
		// slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onDestroy() {
		if (mLoading != null)
			this.mLoading.dismiss();
		// The shared progress dialog is closed here as well, in case the activity is destroyed
		// while a request is still running.
		com.renvizo.cyh.util.LoadingDialog.closeProgressDialog();
		super.onDestroy();
	}

	/**
	 * 登录
	 */
	private void login() {
		// The first request sent is a logout; its reply is checked by ExJson.resolvLogoutResult,
		// and only a true result starts LogoutTask, with the progress dialog left open across that
		// step.
		Http.loginOut(mContext, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here stays up until one of the closing branches in this file
				// or onDestroy closes it.
				com.renvizo.cyh.util.LoadingDialog.showProgressDialog(mContext, "正在登录...", false);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (ExJson.resolvLogoutResult(mContext, content)) {
					 new LogoutTask().execute();
				} else {
					com.renvizo.cyh.util.LoadingDialog.closeProgressDialog();
					ShowToask.show(mContext, "登录失败，请重试！");
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Any transport failure is reported as no network, whatever the error.
				super.onFailure(error, content);
				com.renvizo.cyh.util.LoadingDialog.closeProgressDialog();
				ShowToask.show(mContext, "没有网络！");
			}
		});

	}

/**
 * 登出任务
 *
 * 
 */
private class LogoutTask extends AsyncTask<Void, Void, Integer> {

	@Override
	protected Integer doInBackground(Void... args) {
		// -1 stays the result when any step throws, so onPostExecute treats it like any non-200
		// status.
		Integer i = -1;
		try {
			AppContext app = AppContext.getInstance();
			Map<String, String> params = new HashMap<String, String>();
			// The formhash is read before clear() below, and the saved login cookie is sent as the
			// Cookie header.
			params.put("formhash", AppContext.getUserInfo().formhash);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Cookie", PrefUtil.getBBSPref(app).getString("login_cookie", ""));
			// Local user info is cleared before the request is sent, so it is already empty
			// whichever status comes back.
			AppContext.getUserInfo().clear();
			HttpClientIO httpClientIO = new HttpClientIO();
			CustomerHttpClient.postData(URLs.getLogoutUrl(), params, headers, httpClientIO);
			// Only the status code of the response is used here.
			i = httpClientIO.httpResponse.getStatusLine().getStatusCode();
		} catch (Exception e) {  // 出现异常时返回 -1
		}
		return i;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		Log.e("LoginActivity", "LogoutTask onPostExecute result:" + result);
		// Only HTTP 200 goes on to the real login. Any other status, or -1, closes the dialog and
		// shows a retry message.
		if (result == 200) {
			/*
			 * 注销执行成功执行登陆
			 */
			new LoginTask(mContext, mUsername, mPassword, new LoginTask.OnLoginResultListener() {

			@Override
			public void onSuccess() {
				
				UserFunctions.saveLoginInfo(mCkbKeepLogin.isChecked()); // 保存账号密码
				
				// If the activity was started with an intent action, a broadcast carrying that
				// same action announces the login to its receivers.
				if (getIntent().getAction() != null) {
					Intent intent = new Intent();
					intent.setAction(getIntent().getAction());
					sendBroadcast(intent);
				}
				// RESULT_OK tells a caller that used startActivityForResult that the login
				// succeeded.
				setResult(RESULT_OK);
				APPUtils.closeActivity(mContext);
				
				// The uid is read after LoginTask has succeeded and turned into a string for push
				// registration.
				XGPush.registerPush(getApplicationContext(), AppContext.getUserInfo().uid + ""); // 通过信鸽推送
				
				com.renvizo.cyh.util.LoadingDialog.closeProgressDialog();
				
			}
		
			@Override
			public void onFail() {
				
				// Any login failure is shown as a wrong account or password, and the activity
				// stays open for another try.
				APPUtils.toast(mContext, "账号或者密码错误");
				com.renvizo.cyh.util.LoadingDialog.closeProgressDialog();
				
			}
			}).execute();
			
		} else {
			
			com.renvizo.cyh.util.LoadingDialog.closeProgressDialog();
			ShowToask.show(mContext, "登录失败，请重试！");
			
		}
		
	}

}


}
