/*
 * Shows a user's profile and acts on it: the signed-in user's own data when no positive "uid"
 * extra names someone else, or data fetched from the server for another user. For your own profile
 * it offers logout; for another user it offers an add-friend and chat menu. Each network step runs
 * through the inner MyTask, which takes its request kind from mCurrentRequest when constructed,
 * works in doInBackground and updates the views in onPostExecute. Click handlers set
 * mCurrentRequest before starting a task, and the tasks share mError, mUserInfo and mLoading with
 * the activity.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.core.HttpApi;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.function.UserFunctions;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.ShowToask;
import com.renvizo.friends.activity.ChatActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfileActivity extends Activity{
	
	/**
	 * These request codes pick the branch in each MyTask phase; ACTION_ADD has no onPreExecute or
	 * onPostExecute branch, so only its background POST and the shared error toast apply to it.
	 */
	private static final int ACTION_PROFILE = 0;//个人资料
	private static final int ACTION_LOGOUT = 1;//退出
	private static final int ACTION_ADD = 2;//添加为好友
	
	/**
	 * Each MyTask captures this field when it is created, so a later change does not affect a
	 * task that is already running.
	 */
	private int mCurrentRequest = ACTION_PROFILE;
	private Activity mContext;
	private TextView mHeadTitleText;
	private RemoteImageView mUserHeadView;
	private TextView mNicknameText;
	private TextView mRankText;
	private TextView mBobiTotalText;
	private TextView mBobiWeekText;
	private TextView mBobiMonthText;
	private TextView mVoteText;
	private TextView mJingshengText;
	private TextView mShenglvText;
	private ImageButton mBtnMore;
	private Button mBtnLogout;
	private ImageView mNicknameEditView;
	private LinearLayout mProgressLayout;
	private LinearLayout mContentLayout;
	/**
	 * Holds the latest loading dialog; the logout handler and MyTask.onPreExecute both replace it,
	 * while onSuccess, onFailure, onPostExecute and onDestroy dismiss whichever dialog it
	 * currently refers to.
	 */
	private LoadingDialog mLoading;
	
	/**
	 * Comes from the "uid" extra; 0 (the default when absent) or the signed-in user's own uid both
	 * mean the own-profile case.
	 */
	private int mUid;
	/**
	 * Reset in each task's onPreExecute and set when doInBackground catches any exception, so
	 * onPostExecute shows the failure toast.
	 */
	private boolean mError;
	/**
	 * Filled during ACTION_PROFILE and later read by add-friend (its uid) and chat (sent as the
	 * "user" extra).
	 */
	private User mUserInfo;
	/**
	 * True whenever the intent carries a "chat" extra, whatever its value; the chat menu entry
	 * then closes this screen instead of opening ChatActivity.
	 */
	private boolean mIsChating;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Uses the day layout when AppContext.BOTI_MODE_SUN_NIGHT is true and the night layout
		// otherwise, so every id looked up below must exist in both layouts.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.user_profile_layout:R.layout.night_user_profile_layout);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                mContext.finish();
            }
        });
		
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mHeadTitleText.setBackgroundDrawable(null);
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mOnMyClickListener);
		mBtnMore = (ImageButton) findViewById(R.id.btn_more);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mUserHeadView = (RemoteImageView) findViewById(R.id.user_head_view);
		mNicknameText = (TextView) findViewById(R.id.user_nickname_text);
		mNicknameEditView = (ImageView) findViewById(R.id.nickname_edit_view);
		mNicknameEditView.setOnClickListener(mOnMyClickListener);
		mRankText = (TextView) findViewById(R.id.user_rank_text);
		mBobiTotalText = (TextView) findViewById(R.id.user_bobi_total_text);
		mBobiWeekText = (TextView) findViewById(R.id.user_bobi_week_text);
		mBobiMonthText = (TextView) findViewById(R.id.user_bobi_month_text);
		mVoteText = (TextView) findViewById(R.id.user_vote_text);
		mJingshengText = (TextView) findViewById(R.id.user_jingsheng_text);
		mShenglvText = (TextView) findViewById(R.id.user_shenglv_text);
		mBtnLogout = (Button) findViewById(R.id.btn_logout);
		
		mUid = getIntent().getIntExtra("uid", 0);
		mIsChating = getIntent().hasExtra("chat");
		// Other user: show the more button and hide logout; own profile: the reverse. Only the
		// visible button gets a click listener.
		if(mUid > 0 && mUid != AppContext.getUserInfo().uid){//如果是查看他人资料
			mBtnMore.setVisibility(View.VISIBLE);
			mBtnMore.setOnClickListener(mOnMyClickListener);
			mBtnLogout.setVisibility(View.GONE);
		}else{//查看自己的资料
			mBtnLogout.setVisibility(View.VISIBLE);
			mBtnLogout.setOnClickListener(mOnMyClickListener);
			mBtnMore.setVisibility(View.GONE);
		}
		
		// This first task runs with mCurrentRequest still at its initial ACTION_PROFILE.
		new MyTask().execute();
	}
 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private class MyTask extends AsyncTask<Void, Void, String[]>{
		/**
		 * Read on the UI thread at construction, so each task keeps the request kind it was
		 * started for even if mCurrentRequest changes later.
		 */
		private final int mRequest = mCurrentRequest;
		@Override
		protected void onPreExecute() {
			mError = false;
			switch (mRequest) {
			case ACTION_PROFILE:
				if(mUid > 0 && mUid != AppContext.getUserInfo().uid){//如果是查看他人资料
					// The progress layout appears only for the remote fetch; the own profile comes
					// from AppContext without a network call.
					mProgressLayout.setVisibility(View.VISIBLE);
				}
				break;
			case ACTION_LOGOUT:
				mLoading = new LoadingDialog(mContext);
				mLoading.setLoadText("正在退出...");
				mLoading.show();
				break;
			}
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				switch (mRequest) {
				case ACTION_PROFILE:
					if(mUid>0 && mUid != AppContext.getUserInfo().uid){//如果是查看他人资料
						// Runs on the background thread; onPostExecute reads mUserInfo only after
						// this step has finished.
						mUserInfo = UserFunctions.getUserInfo(HttpApi.getJSONObject(URLs.getUserInfoUrl(mUid),1));
					}else{
						mUserInfo = AppContext.getUserInfo();
					}
					break;
				case ACTION_LOGOUT:
					// In the logout flow this runs only after Http.loginOut's reply was accepted
					// in onSuccess.
					UserFunctions.logout(1);
					break;
				case ACTION_ADD:
					Map<String,String> postParams = new HashMap<String, String>();
					// Sends the formhash stored in the BBS preferences, or an empty value if none
					// is stored.
					postParams.put("formhash",PrefUtil.getBBSPref(mContext).getString("formhash", ""));
					postParams.put("addsubmit","true");
					String addUrl = URLs.postAddFriendUrl(mUserInfo.uid);
					String result = CustomerHttpClient.postData(addUrl, postParams);
					// The response is only logged; control then continues into default, which just
					// breaks.
					Log.i("chat", "add:" + result);
				default:
					break;
				}
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}
			// Results travel through fields such as mUserInfo and mError, not through the return
			// value.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The error toast applies to any request kind; the dialog and progress layout are then
			// cleared regardless of success.
			if(mError){
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			if(mLoading != null){
				mLoading.dismiss();
			}
			mProgressLayout.setVisibility(View.GONE);
			
			switch (mRequest) {
			case ACTION_PROFILE:
				mContentLayout.setVisibility(View.VISIBLE);
				mHeadTitleText.setText(mUid > 0 && mUid != AppContext.getUserInfo().uid ? "TA的资料" : "我的资料");
				if(mUserInfo != null){
					mUserHeadView.setImageUrl(URLs.getUserImageUrl(mUserInfo.uid));
					mNicknameText.setText(mUserInfo.username);
					// A rank of -1 is shown as unranked instead of as a number.
					if(mUserInfo.rank == -1){
						mRankText.setText("排名：未排名");
					}else{
						// The helper's output goes through Html.fromHtml, so it is treated as HTML
						// markup, not literal text.
						mRankText.setText(Html.fromHtml("排名：第"+StringUtil.fontDarkRed(String.valueOf(mUserInfo.rank))+"名"));
					}
					
					mBobiTotalText.setText(Html.fromHtml("总计："+StringUtil.fontDarkRed(StringUtil.subZeroAndDot(String.valueOf(mUserInfo.totalBobi)))+"博币"));
					mBobiWeekText.setText(Html.fromHtml("本周："+StringUtil.fontDarkRed(StringUtil.subZeroAndDot(String.valueOf(mUserInfo.weekBobi)))+"博币"));
					mBobiMonthText.setText(Html.fromHtml("本月："+StringUtil.fontDarkRed(StringUtil.subZeroAndDot(String.valueOf(mUserInfo.monthBobi)))+"博币"));
					
					mVoteText.setText(Html.fromHtml("投票："+StringUtil.fontDarkRed("赢"+StringUtil.subZeroAndDot(String.valueOf(mUserInfo.winVote)))+StringUtil.fontGreen("输"+StringUtil.subZeroAndDot(String.valueOf(mUserInfo.loseVote)))));
					// Net wins are winVote minus loseVote, e.g. 7 wins and 3 losses display 4.
					mJingshengText.setText(Html.fromHtml("净胜："+StringUtil.fontDarkRed(StringUtil.subZeroAndDot(String.valueOf(mUserInfo.winVote-mUserInfo.loseVote)))+"场"));
					// With no votes at all the rate is shown as 0%, which also keeps the division
					// below from dividing by zero.
					if(mUserInfo.winVote+mUserInfo.loseVote == 0){
						mShenglvText.setText(Html.fromHtml("胜率："+StringUtil.fontDarkRed("0%")));
					}else{
					// Divides wins by total votes and passes the quotient to StringUtil.toPercent.
					mShenglvText.setText(Html.fromHtml("胜率："+StringUtil.fontDarkRed(StringUtil.toPercent(mUserInfo.winVote/(mUserInfo.winVote+mUserInfo.loseVote)))));
					}
				}
				break;
			case ACTION_LOGOUT:
				// A completed logout closes the profile screen.
				APPUtils.closeActivity(mContext);
				break;
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so it does not outlive the activity's window.
		if(mLoading != null){
			mLoading.dismiss();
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
			case R.id.btn_logout:
				// Must be set before the HTTP call, because the MyTask started from onSuccess
				// captures this value and so runs its logout branch.
				mCurrentRequest = ACTION_LOGOUT;
				Http.loginOut(mContext, new AsyncHttpResponseHandler(){
					@Override
					public void onStart() {
						super.onStart();
						// This dialog is dismissed in onSuccess or onFailure; MyTask's
						// onPreExecute then shows a second one while the local logout runs.
						mLoading = new LoadingDialog(mContext);
						mLoading.setLoadText("正在退出...");
						mLoading.show();
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if(mLoading != null){
							mLoading.dismiss();
						}
						// Only a reply that ExJson.resolvLogoutResult accepts starts the local
						// logout task; otherwise a failure toast is shown.
						if(ExJson.resolvLogoutResult(mContext, content)){
							new MyTask().execute();
						}else{
							ShowToask.show(mContext, "注销失败！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if(mLoading != null){
							mLoading.dismiss();
						}
						ShowToask.show(mContext, "没有网络，注销失败！");
					}
				});
				break;
			case R.id.btn_more:
				// Entries are added only when viewing another user; in the own-profile case
				// btn_more is hidden and has no listener.
				final PopupMenu popMenu = new PopupMenu(UserProfileActivity.this);
				List<MenuEntry> entryList = new ArrayList<MenuEntry>();
				if(mUid > 0 && mUid != AppContext.getUserInfo().uid){//如果是查看他人资料
					entryList.add(new MenuEntry(R.drawable.popmenu_addfriend_icon, R.string.popmenu_add_friend, new ActionLisenter() {
						
						@Override
						public void performAction() {
							if(AppContext.isLogin()){
								// Checks the local user database for an existing friend; the
								// request toast appears before the POST runs, and the POST's
								// outcome is not shown.
								if(AppContext.getInstance().getUserDB().isExist(mUid)){
									APPUtils.toast(mContext, "您们已经是好友!");
								}else{
									APPUtils.toast(mContext, "好友请求已经送，请等待对方确认!");
									// Set before constructing MyTask, since the task copies it in
									// its field initializer.
									mCurrentRequest = ACTION_ADD;
									new MyTask().execute();
								}
							}else{
								startActivity(new Intent(mContext, LoginActivity.class));
							}
							popMenu.dismiss();
						}
					}));
					entryList.add(new MenuEntry(R.drawable.popmenu_chat_icon, R.string.popmenu_chat, new ActionLisenter() {
						@Override
						public void performAction() {
							if(AppContext.isLogin()){
								// When this screen was opened from a chat, closing it returns to
								// that chat instead of opening a new one.
								if(mIsChating){
									APPUtils.closeActivity(mContext);
								}else{
									Intent intent = new Intent(mContext, ChatActivity.class);
									intent.putExtra("user", mUserInfo);
									APPUtils.startActivity(mContext, intent);
								}
							}else{
								startActivity(new Intent(mContext, LoginActivity.class));
							}
							popMenu.dismiss();
						}
					}));
					
				}
				
				popMenu.setmList(entryList);
				popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置点击事件
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// A row click looks up the MenuEntry at the clicked position and runs its
						// listener; each listener dismisses the popup itself.
						ActionLisenter listener = ((MenuEntry)adapterView.getAdapter().getItem(i)).listener;
						if (null != listener) {
							listener.performAction();
						}
                    }
                });
                popMenu.showAsDropDown(mBtnMore);
				break;
			}
		}
	};
}
