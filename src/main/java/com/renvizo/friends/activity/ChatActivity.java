/*
 * Shows a one-to-one chat with the user passed in the launching intent, using the local message
 * and recent-conversation stores plus a network fetch and post. onCreate builds the list, the
 * input row and the paged face picker, then getData prepends stored history to mDataList and
 * starts a MyTask that fetches the partner's messages and stores the ones newer than the last
 * stored one. Scrolling to the top prepends older stored pages. Sending composes a message string
 * with ChatUtil, posts it on a background MyTask, and at once shows it, stores it and saves it as
 * the latest recent entry. When nobody is logged in, getData opens the login screen, and the
 * registered receiver reruns getData when the chat-change action is broadcast.
 */
package com.renvizo.friends.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.friends.adapter.ChatAdapter;
import com.renvizo.friends.adapter.FaceAdapter;
import com.renvizo.friends.adapter.FacePageAdeapter;
import com.renvizo.friends.common.ChatUtil;
import com.renvizo.friends.db.MessageDB;
import com.renvizo.friends.db.RecentDB;
import com.renvizo.friends.function.FriendsHttpApi;
import com.renvizo.friends.model.MessageItem;
import com.renvizo.friends.model.RecentItem;
import com.renvizo.friends.widget.CirclePageIndicator;
import com.renvizo.friends.widget.JazzyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatActivity extends Activity implements View.OnTouchListener {
	
	/**
	 * Selects the post branch in MyTask; any other value, including the 0 left by the no-arg
	 * constructor, runs the fetch branch.
	 */
	private static final int ACTION_POST = 1;
	/**
	 * The only msg.what value the handler acts on; other values are ignored.
	 */
	public static final int NEW_MESSAGE = 1;//新消息
	
	private Activity mContext;
	private ListView mListView;
	private Button mBtnSend;
	private ImageButton mBtnFace;
	private EditText mMsgEdit;
	private LinearLayout mFaceLayout;
	private ChatAdapter mAdapter;
	
	private User mUserInfo;
	private User mToUser;
	
	private InputMethodManager mImm;
	private WindowManager.LayoutParams params;
	private JazzyViewPager mFaceViewPager;
	
	/* 切换特效 */
	private JazzyViewPager.TransitionEffect mEffects[] = {
			JazzyViewPager.TransitionEffect.Standard,
			JazzyViewPager.TransitionEffect.Tablet, JazzyViewPager.TransitionEffect.CubeIn,
			JazzyViewPager.TransitionEffect.CubeOut, JazzyViewPager.TransitionEffect.FlipVertical,
			JazzyViewPager.TransitionEffect.FlipHorizontal, JazzyViewPager.TransitionEffect.Stack,
			JazzyViewPager.TransitionEffect.ZoomIn, JazzyViewPager.TransitionEffect.ZoomOut,
			JazzyViewPager.TransitionEffect.RotateUp, JazzyViewPager.TransitionEffect.RotateDown,
			JazzyViewPager.TransitionEffect.Accordion };
	
	/**
	 * Set together with the face panel's visibility everywhere the panel is shown or hidden, so
	 * the back key and the face button can read it.
	 */
	private boolean isFaceShow = false;
	private int mFacecurrentPage = 0;// 表情当前页
	private int mFacePage = 0;// 表情总页数
	/**
	 * Faces per picker page; a grid click at exactly this position is treated as the delete
	 * button, not a face.
	 */
	private int mNumPerPage = 20;
	/**
	 * Order follows the face map's keySet; the same index is used later to pick the drawable from
	 * values().
	 */
	private List<String> mFaceKeys;//faceMap keys list

	private MessageDB mMsgDB;
	private RecentDB mRecentDB;
	/**
	 * Displayed history, oldest first; older pages are inserted at index 0.
	 */
	private List<MessageItem> mDataList = new ArrayList<MessageItem>();
	/**
	 * False only while a top-of-list load runs, so repeated onScroll calls cannot start a second
	 * load.
	 */
	private boolean mLoadFinish = true;
	private boolean mHasMoreData = false;
	private int mPage = 1;
	/**
	 * Last composed outgoing message; MyTask(int) copies it when constructed.
	 */
	private String mMsgJson = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The global mode flag picks the layout: true gives friends_chatdesc_layout, false the
		// night variant.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_chatdesc_layout : R.layout.night_friends_chatdesc_layout);
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
            	mContext.finish();
            }
        });
        
        // 登录成功后 LoginActivity 回发 py.chat.change, 再加载聊天记录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so only
            // broadcasts from inside the app reach it.
            registerReceiver(mLoginReceiver, new IntentFilter("com.renvizo.broadcast.py.chat.change"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mLoginReceiver, new IntentFilter("com.renvizo.broadcast.py.chat.change"));
        }
        mToUser = (User) getIntent().getSerializableExtra("user");
        // The receiver is already registered, so onDestroy can unregister it even after this early
        // close.
        if(mToUser == null) {
        	APPUtils.closeActivity(mContext);
        	return;
        }
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mUserInfo = AppContext.getUserInfo();
		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText(mToUser.username);
		headTitleText.setBackgroundDrawable(null);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnMyClickListener);
		
		initView();
		initFacePage();
		// Marks the conversation read on opening; getData marks it again after loading.
		AppContext.getInstance().getRecentDB().isRead(mToUser.uid);
		getData();
		
	}
	
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(0, R.anim.base_slide_right_out);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoginReceiver);
		// Announces the recent.notify action as the screen closes, after the receiver is removed.
		sendBroadcast(new Intent("com.renvizo.broadcast.py.recent.notify"));
		new MyTask().execute();
	}
	
	private void initView() {
		mMsgDB = AppContext.getInstance().getMessageDB();
		mRecentDB = AppContext.getInstance().getRecentDB();
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		params = getWindow().getAttributes();
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setOnTouchListener(this);
		mListView.setOnScrollListener(new ScrollListener());
		mAdapter = new ChatAdapter(mContext, mToUser);
		mListView.setAdapter(mAdapter);
		
		mBtnSend = (Button) findViewById(R.id.send_btn);
		mBtnFace = (ImageButton) findViewById(R.id.face_btn);
		mMsgEdit = (EditText) findViewById(R.id.msg_et);
		mFaceLayout = (LinearLayout) findViewById(R.id.face_layout);
		mFaceViewPager = (JazzyViewPager)findViewById(R.id.face_pager);
		
		mMsgEdit.setOnTouchListener(this);
		mMsgEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean state = false;
				// Back with the soft input visible or the face panel shown closes the panel and
				// consumes the key, so the activity stays open.
				if (keyCode == KeyEvent.KEYCODE_BACK && (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || isFaceShow)) {
					mFaceLayout.setVisibility(View.GONE);
					isFaceShow = false;
					state = true;
				}
				return state;
			}
		});
		
		mMsgEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled only while the field holds text; the send handler also checks
				// for empty text.
				if (s.length() > 0){
					mBtnSend.setEnabled(true);
				}else {
					mBtnSend.setEnabled(false);
				}
			}
		});
		
		mBtnFace.setOnClickListener(mOnMyClickListener);
		mBtnSend.setOnClickListener(mOnMyClickListener);
	}
	
	/**
	 * Loads history when logged in; otherwise starts LoginActivity with the chat-change action and
	 * relies on the receiver to call back here.
	 */
	private void getData(){
		if (!AppContext.isLogin()) {
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			loginIntent.setAction("com.renvizo.broadcast.py.chat.change");
			APPUtils.startActivity(mContext, loginIntent);
		} else {
			// 获取聊天记录
			mDataList.addAll(0, getDataFromDB());
			mAdapter.setList(mDataList);
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getCount() > 0) {
				// Jumps to the newest message, which is last.
				mListView.setSelection(mAdapter.getCount() -1);
			}
			AppContext.getInstance().getRecentDB().isRead(mToUser.uid);
			// 取对方发来的新消息
			new MyTask().execute();
		}
	}
	
	/**
	 * get msg history records
	 */
	private List<MessageItem> getDataFromDB(){
		List<MessageItem> msgList = new ArrayList<MessageItem>();
		// 已显示的都在库里: 从它们之前取, 其间收发的新消息不会让分页错位
		msgList = mMsgDB.getMsgFrom(mToUser.uid, mDataList.size());
		
		if (msgList.size() > 0) {
			for (MessageItem entity : msgList) {
				// Stored items with an empty name take the partner's username for display.
				if ("".equals(entity.name)) {
					entity.name = mToUser.username;
				}
			}
		}
		
		// Ten or more rows counts as a full page, so more history may exist; for example 7 rows
		// stops further top-of-list loads.
		mHasMoreData = (msgList.size() >= 10);
		// Reset here because onScroll clears the flag before calling this method.
		mLoadFinish = true;
		return msgList;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.msg_et:
			// Touching the field opens the keyboard and closes the face panel; returning false
			// lets the EditText still handle the touch.
			mImm.showSoftInput(mMsgEdit, 0);
			mFaceLayout.setVisibility(View.GONE);
			isFaceShow = false;
			break;

		default:
			break;
		}
		return false;
	}
	
	/**
	 * 初始化表情页
	 */
	private void initFacePage(){
		Set<String> keySet = APPUtils.getFaceMap().keySet();
		mFaceKeys = new ArrayList<String>();
		mFaceKeys.addAll(keySet);
		// 获取页数
		mFacePage = (mFaceKeys.size() + mNumPerPage - 1)/mNumPerPage;
		
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < mFacePage; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, mFaceViewPager);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mFacecurrentPage);
		mFaceViewPager.setTransitionEffect(mEffects[3]);//3 is CubeOut
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);
		adapter.notifyDataSetChanged();
		// The panel stays hidden until the face button opens it.
		mFaceLayout.setVisibility(View.GONE);
		
		// Page changes are observed through the indicator bound to the pager; the stored page
		// index feeds the index arithmetic in getGridView's click handler.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				mFacecurrentPage = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}
	
	/**
	 * Emoji表情
	 * @param i
	 * @return
	 */
	private GridView getGridView(final int i) {
		GridView gv = new GridView(this);
		// Seven columns per row of faces.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);

		gv.setAdapter(new FaceAdapter(this, i));
		// Moves are consumed so a page's grid does not scroll.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == mNumPerPage) {// 削除按钮
					int selection = mMsgEdit.getSelectionStart();
					String text = mMsgEdit.getText().toString();
					if(selection > 0){
						// When the character before the cursor is ']' and a '[' precedes it, the
						// whole face code from that '[' up to the cursor is removed in one step.
						String text2 = text.substring(selection - 1, selection);
						// Example: text "hi[smile]" with the cursor at 9 has ']' before the cursor
						// and '[' at 2, so characters 2 to 9 are removed, leaving "hi".
						int start = text.lastIndexOf('[', selection - 1);
						if ("]".equals(text2) && start >= 0) {
							int end = selection;
							mMsgEdit.getText().delete(start, end);
							return;
						}
						// Otherwise one character before the cursor goes; at cursor 0 nothing is
						// deleted.
						mMsgEdit.getText().delete(selection - 1, selection);
					}
				} else {
					// Global face index: page 2, position 5 gives 2*20+5 = 45; indexes past the
					// key count, the unused cells of the last page, do nothing.
					int count = mFacecurrentPage * mNumPerPage + arg2;
					if (count >= mFaceKeys.size()) {
						return;
					}
					Bitmap bitmap;
					// The resource is taken from values() at the same index as the key from
					// keySet, so both views must iterate in the same order, as an unchanged
					// standard map's views do.
					bitmap = BitmapFactory.decodeResource(getResources(),
							(Integer) APPUtils.getFaceMap().values()
									.toArray()[count]);
					if (bitmap != null) {
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getWidth();
						// Scales to 50 by 50 pixels whatever the aspect; a 100x80 image gets 0.5
						// across and 0.625 down.
						int newHeight = 50;
						int newWidth = 50;
						// 计算缩放因子
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(widthScale, heightScale);
						// 设置图片拉伸的比例
						try {
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
									rawHeigh, matrix, true);
							ImageSpan imageSpan = new ImageSpan(ChatActivity.this, bitmap);
							String emojiStr = mFaceKeys.get(count);
							SpannableString spannableString = new SpannableString(emojiStr);
							// The image covers the key from its first '[' through its first ']',
							// while the underlying text stays the key, so the sent string carries
							// the face code.
							spannableString.setSpan(imageSpan, emojiStr.indexOf('['),
									emojiStr.indexOf(']') + 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Appended at the end of the text, while the fallback branch below
							// inserts at the cursor.
							mMsgEdit.append(spannableString);
						} catch (Exception e) {
						}
					} else {
						// Without a decoded bitmap the plain key is inserted at the cursor and the
						// cursor placed after it.
						String ori = mMsgEdit.getText().toString();
						int index = mMsgEdit.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, mFaceKeys.get(count));
						mMsgEdit.setText(stringBuilder.toString());
						mMsgEdit.setSelection(index
								+ mFaceKeys.get(count).length());
					}
				}
			}
		});
		return gv;
	}
	
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only moves are consumed; down and up pass through so item clicks still fire.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	
	/**
	 * The no-arg constructor leaves action at 0, so the task runs the fetch branch, not the post:
	 * the partner's messages newer than the last stored one are then stored and shown.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void>{
		private int action;
		private List<MessageItem> mNewMsgList;
		private String mPostJson;
		private boolean failed;
		public MyTask(){
			
		}
		public MyTask(int action){
			this.action = action;
			// Copying here keeps this task's message fixed even if mMsgJson is replaced by a later
			// send before the task runs.
			this.mPostJson = mMsgJson;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// An exception leaves failed false and mNewMsgList null, so onPostExecute shows
			// nothing.
			try{
				if(action == ACTION_POST){
					Map<String, String> postParams = new HashMap<String, String>();
					// The formhash comes from the BBS preferences, or "" when it is absent.
					postParams.put("formhash", PrefUtil.getBBSPref(AppContext.getInstance()).getString("formhash", ""));
					postParams.put("handlekey", "showMsgBox");
					postParams.put("pmsubmit", "true");
					postParams.put("message", ChatUtil.getMsgContent(mPostJson));
					// postData answers "" when the request fails
					failed = "".equals(CustomerHttpClient.postData(
							URLs.postMsgUrl(ChatUtil.getToTag(mPostJson)), 
							postParams));
				}else{
					// Fetches this partner's messages from the URL built for mToUser.uid.
					mNewMsgList = FriendsHttpApi.getPmByUid(
							URLs.getMyPmByUidUrl(mToUser.uid), 1);
				}
				return null;
			} catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (failed) {
				APPUtils.toast(ChatActivity.this, "发送失败");
			}
			if (mNewMsgList != null) {
				// The time of the last item in getMsg's result is the cutoff; it is 0 when nothing
				// is stored.
				List<MessageItem> msgList = mMsgDB.getMsg(mToUser.uid, 1);
				long mLastMsgTime = msgList.size() > 0 ? msgList.get(msgList.size() - 1).time : 0;
				// 库里没有记录时全部存入, 否则只存对方比库里最后一条新的消息
				for (MessageItem item : mNewMsgList) {
					// Marks an item incoming when its sender id matches the partner.
					item.isComMeg = (item.msgfromid == mToUser.uid);
					// With cutoff 1000, a partner message at 1005 is saved and shown, one at 990
					// is skipped, and an own message at 1010 is skipped unless the store was
					// empty, since sends are already stored locally by the click handler.
					if (item.time > mLastMsgTime && (msgList.size() == 0 || item.isComMeg)) {
						mMsgDB.saveMsg(mToUser.uid, item);
						mAdapter.upDateMsg(item);
					}
				}
				if (mAdapter.getCount() > 0) {
					// Keeps the newest message in view after new items are added.
					mListView.setSelection(mAdapter.getCount() - 1);
				}
			}
		}
	}
	
	/**
	 * Reruns getData when the chat-change action arrives, which loads history once login has
	 * succeeded.
	 */
	private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NEW_MESSAGE) {
				String message = (String) msg.obj;
				// Builds an incoming item from the message string, timestamped in seconds like
				// every other item, with true where own sends pass false.
				MessageItem item = new MessageItem(1, ChatUtil.getFromUserName(message), System.currentTimeMillis() / 1000, ChatUtil.getMsgContent(message), true, 0);
				mAdapter.upDateMsg(item);
				if (mAdapter.getCount() > 0) {
					mListView.setSelection(mAdapter.getCount() -1);
				}
				
				// Shown first, then stored and saved as the recent entry, the same order the send
				// handler uses.
				mMsgDB.saveMsg(mToUser.uid, item);
				RecentItem recentItem = new RecentItem(mToUser.uid, ChatUtil.getFromUserName(message), ChatUtil.getMsgContent(message), 0, System.currentTimeMillis() / 1000);
				mRecentDB.saveRecent(recentItem);
			}
		}
	};

	private final class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 滚动到顶部时加载数据
			int firstItemid = mListView.getFirstVisiblePosition();
			// Loads only when the first row is visible, no load is running and the last read was a
			// full page; onScroll fires often, and the flag stops repeats until getDataFromDB
			// resets it.
			if (firstItemid == 0 && mLoadFinish && mHasMoreData) {
				mLoadFinish = false;
				mPage++;
				List<MessageItem> data = getDataFromDB();
				mDataList.addAll(0, data);
				mAdapter.setList(mDataList);
				mAdapter.notifyDataSetChanged();
				if (data.size() > 0) {
					// After prepending N rows, selecting N-1 keeps the reader near the previously
					// first message; 10 older rows give selection 9.
					mListView.setSelection(data.size() -1);
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.face_btn:
				if (isFaceShow) {
					mFaceLayout.setVisibility(View.GONE);
					isFaceShow = false;
				} else {
					// The keyboard is hidden before the panel is shown, so both do not take the
					// screen at once.
					mImm.hideSoftInputFromWindow(mMsgEdit.getWindowToken(), 0);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mFaceLayout.setVisibility(View.VISIBLE);
					isFaceShow = true;
				}
				break;
			case R.id.send_btn:
				String msg = mMsgEdit.getText().toString();
				// Empty text does nothing.
				if (!"".equals(msg)){
					mMsgJson = ChatUtil.createChatMsg(mToUser.uid, msg);
					// MyTask takes mMsgJson when it is created, not when it runs.
					new MyTask(ChatActivity.ACTION_POST).execute();
					// The message appears right away without waiting for the post; a failed post
					// only shows a toast from onPostExecute.
					MessageItem item = new MessageItem(1, mUserInfo.username, System.currentTimeMillis() / 1000, msg, false, 0);
					mAdapter.upDateMsg(item);
					if (mAdapter.getCount() > 0){
						mListView.setSelection(mAdapter.getCount() - 1);
					}
					mMsgDB.saveMsg(mToUser.uid, item);
					RecentItem recentItem = new RecentItem(mToUser.uid, mToUser.username, msg, 0, System.currentTimeMillis() / 1000);
					mRecentDB.saveRecent(recentItem);
					// Clearing the field also disables send through the text watcher.
					mMsgEdit.setText("");
				}
				break;
			}
		}
	};

}
