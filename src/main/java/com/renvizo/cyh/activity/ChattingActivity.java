/*
 * Runs a one-to-one chat with one friend, who is named by the intent extras. Outgoing messages are
 * added to ChattingListView as pending and sent over HTTP, then marked sent or failed. Incoming
 * messages come in as a broadcast and are added only when they come from this friend. When the
 * screen is destroyed, the unsent input text or the last chat line is saved through AFinalDb so it
 * can be shown later. initView must run before initData, because initData writes the draft into
 * the emEdit created there.
 */
package com.renvizo.cyh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.actionbar.ThemeBackHandleFriend;
import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.PageInfo;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.AFinalDb;
import com.renvizo.cyh.util.NotificationUtil;
import com.renvizo.cyh.util.Voice;
import com.renvizo.cyh.view.EmotionInput;
import com.renvizo.cyh.view.listview.ChattingListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;

public class ChattingActivity extends Activity {
	private EmotionInput emEdit;
	private String friend_uid;
	private String friend_username;
	private ThemeBackHandleFriend theme;
	private ChattingListView chattingListView;
	private LinearLayout inputContainer;
	private LinearLayout viewContainer;
	private Activity activity;
	/**
	 * True from creation until the first onResume and again after every onPause. The receiver
	 * plays a sound only while this is true.
	 */
	private boolean isBackgroundRunning=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 已打开，退出后台运行
		isBackgroundRunning=false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 转后台，进入后台运行  
		isBackgroundRunning=true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removes the receiver that initView registered, so it must stay paired with that
		// registration.
		unregisterReceiver(mBroadcastReceiver);
		String text = emEdit.getEmoText();
		// Text still in the input is saved with state 2 and the current time in seconds. Otherwise
		// the last chat line is saved with its own state: 1 when pending, -1 when failed, 0 when
		// it was sent by the logged-in member. For the friend's messages, state 0 goes through the
		// overload with two extra true flags.
		if (!text.equals("")) {// 如果当前输入框有内容,放到草稿箱
			AFinalDb.saveChatted(activity, friend_uid, friend_username, new Date()
					.getTime() / 1000 + "", text, 2);
		} else {
			ChatBean chatBean = chattingListView.getLastChat();
			if (chatBean != null) {
				if (chatBean.state == 1) {//等待发送
					AFinalDb.saveChatted(activity, friend_uid, friend_username,
							chatBean.dateline + "", chatBean.message, 1);
				} else if (chatBean.state == -1) {//发送失败
					AFinalDb.saveChatted(activity, friend_uid, friend_username,
							chatBean.dateline + "", chatBean.message, -1);
				} else if (chatBean.msgfromid.equals(LoginConfigs
						.getMember_uid(activity))) {
					AFinalDb.saveChatted(activity, friend_uid, friend_username,
							chatBean.dateline + "", chatBean.message, 0);
				} else {

					AFinalDb.saveChatted(activity, friend_uid, friend_username,
							chatBean.dateline + "", chatBean.message, 0, true,
							true);
				}
			}
		}
	}

	private void initView() {
		activity = this;
		viewContainer = (LinearLayout) findViewById(R.id.viewContainer);
		inputContainer = (LinearLayout) findViewById(R.id.inputContainer);
		emEdit = new EmotionInput(this);
		chattingListView = new ChattingListView(this);
		viewContainer.removeAllViews();
		viewContainer.addView(chattingListView);
		inputContainer.removeAllViews();
		inputContainer.addView(emEdit);
		emEdit.setOnSendListener(new EmotionInput.OnSendListener() {
			@Override
			public void onSend(final String text) {
				// The bean is created outside the handler so that onStart, onSuccess and onFailure
				// all change the same object.
				final ChatBean bean = new ChatBean();
				Http.sendChatMsg(activity, friend_uid, text,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								// The message is added as pending (state 1) when the request
								// starts, and the input is cleared. Time is kept in seconds, so
								// 12345678 ms becomes 12345.
								bean.msgfromid = LoginConfigs
										.getMember_uid(activity);
								bean.touid = friend_uid;
								bean.message = text;
								bean.state = 1;// 默认等待发送
								bean.dateline = new Date().getTime() / 1000 + "";
								chattingListView.insertData(bean);
								emEdit.setEmoText("");
							}

							@Override
							public void onSuccess(int arg0, String arg1) {
								super.onSuccess(arg0, arg1);
								// A 2xx response can still be a failure: ExJson decides from the
								// body whether the state becomes 0 or -1. The list is then
								// refreshed to show the change.
								if (ExJson.resolvChatResult(activity, arg1)) {
									bean.state = 0;
								} else {
									bean.state = -1;
								}
								chattingListView.notifyDataSetChanged();
							}

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								super.onFailure(arg0, arg1);
								bean.state = -1;
								chattingListView.notifyDataSetChanged();
							}
						});
			}
		});
		chattingListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						emEdit.closeKeyboard();
					}
				});
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.MessageReceiver.ACTION_CHAT");
		// On API 33 and later the receiver must be registered with an export flag.
		// RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}

	}

	@SuppressLint("NewApi")
	private void initData() {
		friend_uid = getIntent().getExtras().getString("friend_uid");
		friend_username = getIntent().getExtras().getString("friend_username");
		// The draft defaults to an empty string, and this getString overload is what the NewApi
		// suppression covers.
		String draft = getIntent().getExtras().getString("draft", "");
		emEdit.setEmoText(draft);
		// The header is created here instead of in initView because it needs friend_uid and
		// friend_username from the intent.
		theme = new ThemeBackHandleFriend(this, friend_uid, friend_username);
		theme.setTitle(friend_username);
		theme.setOnMenuClickListener(new ThemeBackHandleFriend.OnMenuClickListener() {
			@Override
			public PageInfo getPageInfo() {
				// The page info is read from the list each time the menu is clicked, not captured
				// once.
				return chattingListView.getPageInfo();
			}
		});
		chattingListView.setFriend_uid(friend_uid);
		// This clears any pending notification for this friend as soon as the chat opens.
		NotificationUtil.cancelMsgById(activity, friend_uid);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jiatai.liaoeliao.receiver.MessageReceiver.ACTION_CHAT")) {// 消息类型
				Log.e("ChattingActivity", "BroadcastReceiver");
				String userid = intent.getExtras().getString("userid");
				//只处理当前聊天界面的消息
				if (userid.equals(friend_uid)) {
					String message = intent.getExtras().getString("message");
					intent.getExtras().getString("title");
					intent.getExtras().getString("author");
					String dateline = intent.getExtras().getString("dateline");
					// Incoming beans get no state, so they keep whatever default ChatBean has.
					ChatBean bean = new ChatBean();
					bean.msgfromid = userid;
					bean.message = message;
					bean.dateline =dateline;
					chattingListView.insertData(bean);
					// The notification is cleared again because this message is already shown in
					// the open chat.
					NotificationUtil.cancelMsgById(context, userid);
					if(isBackgroundRunning){
						Voice.play(activity);
					}
				}
			}
		}
	};
}
