/*
 * Builds the right-side drawer: a user header, a grid of three personal entries and a list of four
 * tool entries, with each click dispatched by its position. On creation it may start an automatic
 * login from saved credentials, and updateView redraws the header from AppContext's login state on
 * resume and after the login finishes. It registers in AppReceiver.ehMap under BT_RIGHT_FRAGMENT
 * so onNotify can reveal the tag view, and unregisters in onDestroy. The offline entry runs a
 * NewsDownloader on a worker thread, which posts progress messages to UIHander; UIHander updates
 * mProgressBar and mProgressText on the handler's thread.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.RightGridAdapter;
import com.renvizo.app.adapter.RightListAdapter;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.dialog.NormalDialog;
import com.renvizo.app.function.DownloadProgressListener;
import com.renvizo.app.function.NewsDownloader;
import com.renvizo.app.function.UpdateManager;
import com.renvizo.app.function.UserFunctions;
import com.renvizo.app.model.Nav;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.cyh.http.LoginTask;
import com.renvizo.cyh.util.XGPush;
import com.renvizo.news.activity.NewsSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class RightFragment extends Fragment implements AppReceiver.EventHandler{
	public final static int REF_LOGIN_RESULT = 0x01;
	private RemoteImageView mUserHeadView;
	private TextView mUserNameText;
	/**
	 * Filled in onCreateView; the insertion order fixes the position each click listener switches
	 * on.
	 */
	private List<Nav> navGrid = new ArrayList<Nav>();
	private List<Nav> navList = new ArrayList<Nav>();
	private Activity mContext;
	private ImageView mTagView;
	private RightGridAdapter mGridAdapter;
	private LinearLayout mProgressLayout;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	/**
	 * The most recently started download; the row's delete button calls exit on it.
	 */
	private DownloadTask task;
	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * the fragment, so messages sent from the download thread are handled there.
	 */
	private Handler handler = new UIHander();
	/**
	 * Read once in onCreateView from the "keep_login" preference, defaulting to false.
	 */
	private boolean mIsKeepLogin;
	private ImageView mGroupView;
	private ImageView mScoreView;
	private TextView mGroupTitleText;
	private TextView mScoreText;
	public static int mCurrentModule = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		View view = inflater.inflate(R.layout.frame_right_layout, null);
		RelativeLayout head_layout = (RelativeLayout) view.findViewById(R.id.head_layout);
		mProgressLayout = (LinearLayout) view.findViewById(R.id.progress_container_layout);
		mUserHeadView = (RemoteImageView) view.findViewById(R.id.user_head_view);
		mUserNameText = (TextView) view.findViewById(R.id.user_name_text);
		mGroupView = (ImageView) view.findViewById(R.id.group_view);
		mScoreView = (ImageView) view.findViewById(R.id.score_view);
		mGroupTitleText = (TextView) view.findViewById(R.id.grouptitle_text);
		mScoreText = (TextView) view.findViewById(R.id.score_text);
		head_layout.setOnClickListener(mOnMyClickListener);
		TextView versionText = (TextView) view.findViewById(R.id.version_text);

		versionText.setText(APPUtils.getVersionName(mContext));
		versionText.setOnClickListener(mOnMyClickListener);
		mTagView = (ImageView) view.findViewById(R.id.tag_view);
		mIsKeepLogin=PrefUtil.getBotiPref(mContext).getBoolean("keep_login",false);
		// The progress indicator shows only when keep_login is set and no one is logged in, the
		// condition under which login() starts a login. Both login outcomes hide it again.
		mProgressLayout.setVisibility(mIsKeepLogin&&!AppContext.isLogin()?View.VISIBLE:View.GONE);
		// Positions 0, 1 and 2 here match cases 0, 1 and 2 of mGridItemClickListener.
		String[] navTopName= new String[]{"主题与回复","我的收藏","消息推送"};
		Integer[] navTopIcon=new Integer[]{R.drawable.right_tie_icon,R.drawable.right_favor_icon,R.drawable.right_msg_icon};
		for (int i = 0; i < navTopName.length; i++) {
			Nav book = new Nav();
			book.icon = navTopIcon[i];
			book.name = navTopName[i];
			navGrid.add(book);
		}
		String modeText;
		int modeIcon;
		// Chooses the label and icon of the mode row at position 1 from the current
		// BOTI_MODE_SUN_NIGHT flag; tapping that row flips the flag and rewrites the row in place.
		if(AppContext.BOTI_MODE_SUN_NIGHT){
			modeText="夜间模式";
			modeIcon=R.drawable.right_night_icon;
		}else{
			modeText="日间模式";
			modeIcon=R.drawable.right_sun_icon;
		}
		// Positions 0 to 3 here match cases 0 to 3 of mListItemClickListener.
		String[] navName = new String[] { "设置",modeText,"离线下载","搜索" };
		Integer[] navIcon = new Integer[] { R.drawable.right_setting_icon, 
				modeIcon,R.drawable.right_offline_icon,R.drawable.right_search_icon};
		for (int i = 0; i < navIcon.length; i++) {
			Nav book = new Nav();
			book.icon = navIcon[i];
			book.name = navName[i];
			navList.add(book);
		}
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		mGridAdapter = new RightGridAdapter(mContext);
		gridview.setAdapter(mGridAdapter);
		mGridAdapter.setList(navGrid);
		gridview.setOnItemClickListener(mGridItemClickListener);
		ListView listview=(ListView) view.findViewById(R.id.right_list);
		RightListAdapter mListAdapter = new RightListAdapter(
				mContext);
		listview.setAdapter(mListAdapter);
		mListAdapter.setList(navList);
		listview.setOnItemClickListener(mListItemClickListener);
		// Runs after every view is bound, because the login callbacks touch mProgressLayout,
		// mUserNameText and the header views.
		login();
		Log.i("TestApp", "RF onCreateView");
		// Registered only after mTagView is set, because onNotify uses it.
		AppReceiver.ehMap.put(AppReceiver.BT_RIGHT_FRAGMENT, this);
		return view;
	}
	@Override
	public void onResume() {
		// Refreshes the header on each resume, for example after returning from LoginActivity or
		// the profile screen.
		updateView();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The identity check keeps a newer fragment's registration from being removed by an older
		// one.
		if (AppReceiver.ehMap.get(AppReceiver.BT_RIGHT_FRAGMENT) == this) {
			AppReceiver.ehMap.remove(AppReceiver.BT_RIGHT_FRAGMENT);
		}
		super.onDestroy();
	}

	private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			switch (position) {
			case 0:
				// Topics need a login; otherwise LoginActivity is started through the host
				// activity with request code 200, so its result is delivered to the activity's
				// onActivityResult.
				if(AppContext.isLogin()){
					mContext.startActivity(new Intent(mContext,MyTopicActivity.class));
					mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}else{
					mContext.startActivityForResult(new Intent(mContext,LoginActivity.class), 200);
					mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
				break;
			case 1:
				mContext.startActivity(new Intent(mContext,MyFavorActivity.class));
				mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			case 2:
				mContext.startActivity(new Intent(mContext,MyPullActivity.class));
				mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			}
		}
	};
	/****  登录 ****/
	private void login(){
		// Only starts a login when keep_login is set and nobody is logged in; the saved "account"
		// and "psw" values default to empty strings.
		if(mIsKeepLogin&&!AppContext.isLogin()){
			String username=PrefUtil.getBotiPref(mContext).getString("account","");
			String psw=PrefUtil.getBotiPref(mContext).getString("psw","");
			Log.e("chat", "username："+username);
			new LoginTask(mContext,username,psw,new LoginTask.OnLoginResultListener() {
				@Override
				public void onSuccess() {
					mProgressLayout.setVisibility(View.GONE);
					mUserNameText.setVisibility(View.VISIBLE);
					// On success, stores the login state, redraws the header and registers push
					// delivery under the user's uid as a string.
					UserFunctions.saveLoginInfo(true);
					updateView();
					XGPush.registerPush(mContext.getApplicationContext(), AppContext.getUserInfo().uid + "");
				}

				@Override
				public void onFail() {
					mProgressLayout.setVisibility(View.GONE);
					mUserNameText.setVisibility(View.VISIBLE);
					// On failure, clears keep_login so later creations do not retry the automatic
					// login.
					PrefUtil.saveBotiPref(mContext, "keep_login", false);
					updateView();
				}
			}).execute();
		}
	}
	/**** updateView ****/
	public void updateView() {
		// A logged-in user gets a name, a remote avatar by uid, a group title with HTML filtered
		// out and a money value; otherwise the header resets to the default avatar and placeholder
		// texts and hides the group and score icons.
		if (AppContext.isLogin()) {
			User userInfo = AppContext.getUserInfo();
			mUserNameText.setText(userInfo.username);
			mUserHeadView.setImageUrl(URLs.getUserImageUrl(userInfo.uid));
			mGroupView.setVisibility(View.VISIBLE);
			mScoreView.setVisibility(View.VISIBLE);
			mGroupTitleText.setText(StringUtil.filterHtml(userInfo.grouptitle));
			mScoreText.setText(userInfo.money);
		}else{
			mUserNameText.setText("我的账号");
			mUserHeadView.setImageResource(R.drawable.rightframe_user_default__bg);
			mGroupView.setVisibility(View.GONE);
			mScoreView.setVisibility(View.GONE);
			mGroupTitleText.setText("登录后，金币等你拿");
			mScoreText.setText("");
		}
		// Redraws the grid items after the header has changed.
		mGridAdapter.notifyDataSetChanged();
	}
	@Override
	public void onNotify(Intent intent) {
		// The intent's content is ignored; any notification makes the tag view visible.
		mTagView.setVisibility(View.VISIBLE);
	}
	private AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position,
				long arg3) {
			switch (position) {
			case 0:
				mContext.startActivity(new Intent(mContext,SettingActivity.class));
				mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);	
				break;
			case 1:
				// The icon and name views are looked up inside the tapped row, so only that row is
				// rewritten.
				ImageView iconView = (ImageView) view.findViewById(R.id.icon_view);
				TextView nameText=(TextView) view.findViewById(R.id.name_text);
				// Defaults to true when the preference has never been saved; the flipped value
				// goes both to AppContext and to the preference.
				boolean sunmode=PrefUtil.getBotiPref(mContext).getBoolean("sun_night_mode",true);
				if(!sunmode){
					sunmode=true;
					iconView.setBackgroundResource(R.drawable.right_sun_icon);
					nameText.setText("夜间模式");
				}else{
					sunmode=false;
					iconView.setBackgroundResource(R.drawable.right_night_icon);
					nameText.setText("日间模式");
				}
				AppContext.BOTI_MODE_SUN_NIGHT=sunmode;
				PrefUtil.saveBotiPref(mContext, "sun_night_mode",sunmode);
				// Other screens learn of the mode change through this broadcast, whose action_type
				// extra is "sun_night_mode", sent through the application context.
				Intent intent=new Intent("com.renvizo.broadcast.bt.left.notify");
				intent.putExtra("action_type", "sun_night_mode");
				AppContext.getInstance().sendBroadcast(intent);
				break;
			case 2:
				// Returns early with a toast when APPUtils.isIntentAvailable reports false, so the
				// dialog is never shown.
				if(!APPUtils.isIntentAvailable(mContext)){
					APPUtils.toast(mContext, "当前网络不可用");
					return;
				}
				NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
				builder.setTitle("离线会消耗较多流量");
				// Only the dialog message depends on whether the connection is Wifi; the title and
				// buttons are the same either way.
				if(APPUtils.isWifi(mContext)){
					builder.setMessage("当前为Wifi网络,确定要继续离线吗?");
				}else{
					builder.setMessage("当前为3G/2G网络,确定要继续离线吗?");
				}
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The progress views are taken from the tapped row and stored in fields,
						// so UIHander updates this row; the row swaps item_layout for
						// download_layout before the worker thread starts.
						final RelativeLayout itemLayout=(RelativeLayout) view.findViewById(R.id.item_layout);
						final RelativeLayout downloadLayout=(RelativeLayout) view.findViewById(R.id.download_layout);
						mProgressText=(TextView) view.findViewById(R.id.progress_text);
						mProgressBar=(ProgressBar) view.findViewById(R.id.progressbar);
						Button btnDelete=(Button) view.findViewById(R.id.btn_delete);
						itemLayout.setVisibility(View.GONE);
						downloadLayout.setVisibility(View.VISIBLE);
						mProgressText.setText("正在下载：0%");
						mProgressBar.setProgress(0);
						task = new DownloadTask();
						new Thread(task).start();
						// Delete restores the normal row and asks the current task's loader to
						// stop.
						btnDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								itemLayout.setVisibility(View.VISIBLE);
								downloadLayout.setVisibility(View.GONE);
								if(task!=null){
									task.exit();
								}
							}
						});
					}
				});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			case 3:
				mContext.startActivity(new Intent(mContext,NewsSearchActivity.class));
				mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			case 4:
				Toast.makeText(mContext, "点击了无图模式", Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(mContext, "点击了清理缓存", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(mContext, "点击了意见反馈", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(mContext, "点击了新手引导", Toast.LENGTH_LONG).show();
				break;
			case 8:
				Toast.makeText(mContext, "点击了关于我们", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}

		}
	};
	/**** 点击事件 ****/
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.version_text:// 版本
				// The true argument is passed through to UpdateManager's update check.
				UpdateManager.getUpdateManager().checkAppUpdate(mContext, true);
				break;
			case R.id.head_layout:// 跳转登录or个人中心
				// The header opens the profile when someone is logged in, and the login screen
				// otherwise.
				if(AppContext.isLogin()){
					mContext.startActivity(new Intent(mContext,UserProfileActivity.class));
					mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}else{
					mContext.startActivity(new Intent(mContext,LoginActivity.class));
					mContext.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
				break;
			}
		}
	};
	/** 下载任务 */
	private final class DownloadTask implements Runnable {
		/**
		 * Assigned only at the start of run, so an exit call before that point does nothing.
		 */
		private NewsDownloader loader;

		public void exit() {
			if (loader != null)
				loader.exit();
		}

		@Override
		public void run() {
			try {
				loader = new NewsDownloader(mContext);
				// A maximum of 100 lets each reported size read as a percentage, matching the "%"
				// text UIHander shows.
				mProgressBar.setMax(100);
				loader.download(new DownloadProgressListener() {
					@Override
					public void onDownloadSize(int size) {
						// Each progress report becomes a message with what = 1 and the value under
						// "progress".
						Message msg = new Message();
						msg.what = 1;
						msg.getData().putInt("progress", size);
						handler.sendMessage(msg);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from creating the loader or downloading becomes a what = -1
				// message, which shows a failure toast.
				handler.sendMessage(handler.obtainMessage(-1));
			}
		}

	}

	private final class UIHander extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// For example, progress 42 shows 42% in the text, while 100 equals the maximum of 100
			// and replaces the text with the completion message and a toast.
			switch (msg.what) {
			case 1:
				int progress=msg.getData().getInt("progress");
				mProgressBar.setProgress(progress);
				mProgressText.setText("正在下载：" + progress+"%");
				if (mProgressBar.getProgress() == mProgressBar.getMax()) {
					mProgressText.setText("离线完毕");
					APPUtils.toast(mContext, "下载完成");
				}
				break;
			case -1:
				APPUtils.toast(mContext, "下载失败");
				break;
			}
		}
	}
}
