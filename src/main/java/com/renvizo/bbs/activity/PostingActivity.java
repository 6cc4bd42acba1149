/*
 * Screen for writing a new forum post to the board named by the "fid" extra. Publish checks that
 * the title and content are not blank. It then either sends the user to login or starts MyTask,
 * which shows a loading dialog, posts the form in the background and, on success, sets RESULT_OK
 * and closes. A right swipe through SildingFinishLayout finishes the screen, and onDestroy
 * dismisses the dialog and cancels a running task.
 */
package com.renvizo.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.SildingFinishLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表新帖：向 extra "fid" 指定的版块发帖，成功后以 RESULT_OK 返回
 */
public class PostingActivity extends Activity {

	private Activity mContext;
	private URLs mParams = new URLs();
	private EditText mTitleEdit;
	private EditText mContentEdit;
	private LoadingDialog mLoading;
	private MyTask mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bbs_posting_layout
				: R.layout.night_bbs_posting_layout);

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		// A missing extra gives fid 0; mParams later builds the post URL from it.
		mParams.fid = getIntent().getIntExtra("fid", 0);

		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("发表新帖");

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnMyClickListener);
		Button btnPublish = (Button) findViewById(R.id.btn_publish);
		btnPublish.setOnClickListener(mOnMyClickListener);

		mTitleEdit = (EditText) findViewById(R.id.title_edit);
		mContentEdit = (EditText) findViewById(R.id.content_edit);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after finishing: enter 0 gives the returning screen no animation, and this screen
		// slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onDestroy() {
		if (mLoading != null) {
			mLoading.dismiss();
		}
		if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
		super.onDestroy();
	}

	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_publish:
				// Trimming makes a title of only spaces count as empty.
				if ("".equals(mTitleEdit.getText().toString().trim())) {
					APPUtils.toast(mContext, "标题不能为空!");
					return;
				}
				if ("".equals(mContentEdit.getText().toString().trim())) {
					APPUtils.toast(mContext, "内容不能为空!");
					return;
				}
				// When not logged in, the typed text stays on screen and the user must tap publish
				// again after login.
				if (AppContext.isLogin()) {
					// mTask holds the latest task so that onDestroy can cancel it.
					mTask = new MyTask();
					mTask.execute();
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					APPUtils.startActivity(mContext, intent);
				}
				break;
			default:
				break;
			}
		}
	};

	private class MyTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays false if the request throws, so every exception ends in the failure toast.
		 */
		private boolean success;

		@Override
		protected void onPreExecute() {
			mLoading = new LoadingDialog(mContext);
			mLoading.setLoadText(getResources().getString(R.string.data_posting));
			mLoading.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Map<String, String> postParams = new HashMap<String, String>();
				// The formhash comes from the forum preferences and is empty when none has been
				// saved.
				postParams.put("formhash", PrefUtil.getBBSPref(mContext).getString("formhash", ""));
				postParams.put("typeid", "0");
				postParams.put("subject", mTitleEdit.getText().toString().trim());
				postParams.put("message", mContentEdit.getText().toString().trim());
				String result = CustomerHttpClient.postData(URLs.postBBSTieUrl(mParams), postParams);
				// Success is decided from the response body by isPostOK, not only by the request
				// completing.
				success = CustomerHttpClient.isPostOK(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask skips onPostExecute for a cancelled task, which is why onDestroy dismisses
			// the dialog itself.
			if (mLoading != null) {
				mLoading.dismiss();
			}
			if (success) {
				APPUtils.toast(mContext, "发表成功");
				setResult(RESULT_OK);
				APPUtils.closeActivity(mContext);
			} else {
				APPUtils.toast(mContext, "发表失败");
			}
			super.onPostExecute(result);
		}
	}
}
