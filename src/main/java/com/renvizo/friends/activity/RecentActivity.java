/*
 * Shows the recent-conversation list stored in RecentDB and keeps it in step with the server and
 * with friend requests. getData is the path that reloads the list from the database, toggles the
 * empty view, ends the pull-to-refresh spinner, saves whether any item has unread messages and
 * broadcasts a home notification. Pulling to refresh runs MyTask in "refresh" mode, which
 * downloads new messages and friend requests into RecentDB and then calls getData. Tapping a
 * friend-request row runs MyTask with an approve or ignore action, while other rows open
 * ChatActivity. While registered in AppReceiver.ehMap, onNotify reloads the list.
 */
package com.renvizo.friends.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.friends.adapter.RecentAdapter;
import com.renvizo.friends.db.RecentDB;
import com.renvizo.friends.function.FriendsHttpApi;
import com.renvizo.friends.model.RecentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentActivity extends Activity implements AppReceiver.EventHandler {
	private static final int ACTION_RECENT = 1;
	private static final int ACTION_ADDFRIEND = 2;
	private static final int ACTION_DELFRIEND = 3;
	/**
	 * Set before each MyTask(RecentItem) is created. The task keeps its own copy for the
	 * background and onPostExecute.
	 */
	private int mCurrentActiion;
	private Activity mContext;
	private ListView mListView;
	private EmptyView mEmptyView;
	private PullToRefreshListView mPullRefreshListView;
	private RecentAdapter mAdapter;
	private LinearLayout mProgressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_recent_layout :R.layout.night_friends_recent_layout);
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mEmptyView.setChatImage();
		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new MyTask("refresh").execute();
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(new ItemClickListener());
		mListView.setOnItemLongClickListener(new ItemLongClickListener());
		mAdapter = new RecentAdapter(mContext);
		mListView.setAdapter(mAdapter);
		// Registered under key PY_RECENT_ACTIVITY, so onNotify reloads the list when AppReceiver dispatches to it.
		AppReceiver.ehMap.put(AppReceiver.PY_RECENT_ACTIVITY, this);
		getData();
	}

	/**
	 * Deletes the conversation for recent.uid, then rebuilds the adapter from a fresh database
	 * read instead of removing one row. This way the list and the empty view match what RecentDB
	 * holds.
	 */
	private void delRecent(RecentItem recent) {
		RecentDB dao = AppContext.getInstance().getRecentDB();
		dao.delRecent(recent.uid);
		List<RecentItem> mRecentList = new ArrayList<RecentItem>();
		mRecentList = dao.getRecentList();
		mAdapter.setList(mRecentList);
		mAdapter.notifyDataSetChanged();

		mEmptyView.setVisibility(mRecentList.size() > 0 ? View.GONE
				: View.VISIBLE);
	}

	private void getData() {
		List<RecentItem> mRecentList = AppContext.getInstance().getRecentDB()
				.getRecentList();
		mAdapter.setList(mRecentList);
		mAdapter.notifyDataSetChanged();
		mProgressLayout.setVisibility(View.GONE);
		mEmptyView.setVisibility(mRecentList.size() > 0 ? View.GONE
				: View.VISIBLE);
		// Runs on every reload, including the first one from onCreate, so a refresh started by
		// MyTask always ends its spinner here.
		mPullRefreshListView.onRefreshComplete();

		// A single item with newNum above zero sets the flag. For example, newNum values 0, 3, 0
		// save true, and an empty list saves false.
		boolean tagmsg = false;
		for (RecentItem item : mRecentList) {
			if (item.newNum > 0) {
				tagmsg = true;
			}
		}

		PrefUtil.saveBotiPref(mContext, "tag_msg", tagmsg);
		sendBroadcast(new Intent("com.renvizo.broadcast.bt.home.notify"));
	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			final RecentItem recent = (RecentItem) mAdapter.getItem(position);
			// A positive friendRequest marks a row created from a friend request. Such a row gets
			// an approve or ignore dialog instead of opening a chat.
			if (recent.friendRequest > 0) {
				new AlertDialog.Builder(mContext.getParent())
						.setTitle("好友申请")
						.setPositiveButton("批准申请",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mCurrentActiion = ACTION_ADDFRIEND;
										new MyTask(recent).execute();
									}
								})
						.setNegativeButton("忽略",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Ignoring removes the row locally first, so the list
										// updates at once while the delete request runs in the
										// background.
										delRecent(recent);
										mCurrentActiion = ACTION_DELFRIEND;
										new MyTask(recent).execute();
									}
								}).show();
			} else {
				Intent intent = new Intent(mContext, ChatActivity.class);
				User mUser = new User();
				mUser.uid = recent.uid;
				mUser.username = recent.name;
				intent.putExtra("user", mUser);
				// The chat screen is started from the grandparent activity, two levels above this
				// one.
				APPUtils.startActivity(mContext.getParent().getParent(), intent);
			}
		}
	}

	private final class ItemLongClickListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View view,
				final int position, long id) {
			new AlertDialog.Builder(mContext.getParent())
					.setTitle("删除会话")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The position was captured at the long press, and the item is
									// looked up again only when the deletion is confirmed.
									RecentItem recentItem = (RecentItem) mAdapter
											.getItem(position);
									delRecent(recentItem);
								}
							}).setNegativeButton("取消", null).show();
			return true;
		}
	}

	private class MyTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Defaults to an empty item so the no-argument and String constructors still leave recent
		 * non-null. The item constructor keeps the adapter's own instance, so the edits
		 * doInBackground makes to it appear after notifyDataSetChanged.
		 */
		RecentItem recent = new RecentItem();
		String loadmode;
		private final int action = mCurrentActiion;
		private boolean failed;
		private List<RecentItem> recentList = new ArrayList<RecentItem>();
		private List<RecentItem> friendRequestList = new ArrayList<RecentItem>();

		public MyTask() {
		}

		public MyTask(RecentItem item) {
			this.recent = item;
		}

		public MyTask(String str) {
			this.loadmode = str;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Only "refresh" mode calls the new-message and friend-request endpoints. Any
				// other task sends the add or delete request chosen by action, and sends nothing
				// for other action values.
				if ("refresh".equals(loadmode)) {
					recentList = FriendsHttpApi.getNewPm(URLs.getMyNewPmUrl(),
							1);
					friendRequestList = FriendsHttpApi
							.getFriendRequest(URLs.getFriendRequestUrl(), 1);

					for (RecentItem item : recentList) {
						RecentItem recenttmp = new RecentItem(item.uid,
								item.name, item.message, 1, item.time);
						AppContext.getInstance().getRecentDB()
								.saveRecent(recenttmp);
					}

					for (RecentItem item : friendRequestList) {

						// Requests from a uid already in UserDB are skipped, so existing contacts
						// do not get a new request row.
						if (!AppContext.getInstance().getUserDB()
								.isExist(item.uid)) {
							RecentItem recenttmp = new RecentItem(item.uid,
									item.name, item.name + " 请求您加为好友!", 1,
									item.time, 1);
							AppContext.getInstance().getRecentDB()
									.saveRecent(recenttmp);
						}
					}
				} else {

					if (action == ACTION_ADDFRIEND) {

						Map<String, String> params1 = new HashMap<String, String>();
						// formhash is read from the BBS preferences and falls back to an empty
						// string when none is saved.
						params1.put(
								"formhash",
								PrefUtil.getBBSPref(mContext).getString(
										"formhash", ""));
						params1.put("add2submit", "true");
						params1.put("gid", "1");

						String re = CustomerHttpClient.postData(
								URLs.postAddFriendUrl(recent.uid), params1);

						Log.i("chat", re);
						recent.message = "您与" + recent.name + "成为好友";
						// The time is stored in seconds; for example, 5000 ms becomes 5.
						recent.time = System.currentTimeMillis() / 1000;
						// Clearing newNum and friendRequest turns the row into a normal
						// conversation, so a later tap opens the chat instead of the request
						// dialog.
						recent.newNum = 0;
						recent.friendRequest = 0;

						AppContext.getInstance().getRecentDB()
								.saveRecent(recent);
					} else if (action == ACTION_DELFRIEND) {
						Map<String, String> params1 = new HashMap<String, String>();
						params1.put(
								"formhash",
								PrefUtil.getBBSPref(mContext).getString(
										"formhash", ""));
						params1.put("friendsubmit", "true");
						CustomerHttpClient.postData(
								URLs.postDelFriendUrl(recent.uid), params1);

					}

				}

			} catch (Exception e) {
				// An exception midway through a refresh keeps any rows that were already saved to
				// RecentDB.
				failed = true;
				e.printStackTrace();
			}
			// The result is never used; errors are reported through failed.
			return null;
		}

		// 请求之后的执行动作
		@Override
		protected void onPostExecute(String[] result) {
			// The failure toast comes before the mode-specific step, and a failed refresh still
			// calls getData so the spinner ends.
			if (failed) {
				APPUtils.toast(
						mContext,
						RecentActivity.this.getResources().getString(
								R.string.loading_fail));
			}
			if ("refresh".equals(loadmode)) {
				getData();
			} else {
				if (action == ACTION_ADDFRIEND && !failed) {
					// The row object was already edited in the background, so a redraw is enough
					// and the list does not need to be reloaded.
					mAdapter.notifyDataSetChanged();

					User localUser = new User();
					localUser.uid = recent.uid;
					localUser.username = recent.name;
					// The new friend is saved under the logged-in user's uid before the contact
					// list is told to reload.
					AppContext.getInstance().getUserDB()
							.saveUser(AppContext.getUserInfo().uid, localUser);

					// 更新通讯录
					sendBroadcast(new Intent("com.renvizo.broadcast.py.contactlist.notify"));
				}
			}

			super.onPostExecute(result);

		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry only if it still points to this instance, so a newer RecentActivity
		// that registered itself stays registered.
		if (AppReceiver.ehMap.get(AppReceiver.PY_RECENT_ACTIVITY) == this) {
			AppReceiver.ehMap.remove(AppReceiver.PY_RECENT_ACTIVITY);
		}
		super.onDestroy();
	}

	@Override
	public void onNotify(Intent intent) {
		isNotify = true;
		// Reloads from RecentDB only; nothing is fetched from the server here.
		getData();
		Log.i("chat", "RecentActivity收到通知了");
	}

	boolean isNotify = false;
}
