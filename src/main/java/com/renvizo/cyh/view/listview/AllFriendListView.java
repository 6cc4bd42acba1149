/*
 * Lists the user's friends with avatar, name and a follow toggle, loaded page by page through
 * PageBaseListView, for which this class supplies the friend-list request and the Person parsing.
 * While attached it listens for app broadcasts. Adding or removing a friend edits the shown list
 * in place without a reload, login reloads from page one, and logout empties the list. Each row's
 * toggle calls the follow or unfollow service and changes the row's state only when the server
 * confirms. Tapping a row opens a chat with that friend.
 */
package com.renvizo.cyh.view.listview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.activity.ChattingActivity;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.LoadingDialog;
import com.renvizo.cyh.util.NotificationUtil;
import com.renvizo.cyh.util.ShowToask;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 所有朋友
 */
public class AllFriendListView extends PageBaseListView<Person> implements
		AdapterView.OnItemClickListener {
	private FinalBitmap finalBitmap;

	public AllFriendListView(Context context) {
		super(context);
		finalBitmap = FinalBitmap.create(context);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An empty stored member uid means no one is logged in, so nothing is fetched and
		// pull-to-refresh stays off until a LOGIN broadcast arrives.
		if (LoginConfigs.getMember_uid(getContext()).equals("")) {
			setPullToRefreshEnabled(false);
		} else {
			setPullToRefreshEnabled(true);
			getNextData(true);
		}

		// 添加广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.ADD_FRIEND");
		myIntentFilter
				.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_FRIEND");
		myIntentFilter
				.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGIN");
		myIntentFilter
				.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGOUT");
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// sent from within this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each attach registers the receiver and each detach unregisters it. The two must stay
		// paired, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		getContext().unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_FRIEND")) {
				Log.e("AllFriendListView", "SendBoardcast.DEL_FRIEND");
				String uid = intent.getExtras().getString("uid");
				List<Person> persons = getData();
				// Only the first row with a matching uid is removed. If none matches, the list is
				// left as it is, but the notification is still cancelled.
				for (int i = 0; i < persons.size(); i++) {
					if (persons.get(i).uid.equals(uid)) {
						persons.remove(i);
						break;
					}
				}
				NotificationUtil.cancelDelFriend(context, uid);
				notifyDataSetChanged();
			} else if (action
					.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.ADD_FRIEND")) {
				Log.e("AllFriendListView", "SendBoardcast.ADD_FRIEND");
				String uid = intent.getExtras().getString("uid");
				Log.e("AllFriendListView", "uid:" + uid);
				String username = intent.getExtras().getString("username");
				// 将好友信息放置到datas中
				Person person = new Person();
				person.uid = uid;
				person.username = username;
				getData().add(person);
				NotificationUtil.cancelAproveBeFriend(context, uid);
				notifyDataSetChanged();
			} else if (action
					.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGIN")) {
				// Login reloads from the first page and turns pull-to-refresh back on. Logout
				// clears the rows, which also shows the empty-list background, and turns
				// pull-to-refresh off.
				getNextData(true);
				setPullToRefreshEnabled(true);
			} else if (action
					.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGOUT")) {
				getData().clear();
				notifyDataSetChanged();
				setPullToRefreshEnabled(false);
			}
		}
	};

	@Override
	protected String resolvJsonReturnCount(List<Person> data, String json) {
		return ExJson.resolvPerson(getContext(), data, json);
	}

	@Override
	protected void requestHttp(String index, AsyncHttpResponseHandler handler) {
		Http.getAllFriend(getContext(), index, handler);
	}

	@Override
	protected View getItemView(final Person item) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_all_frd_listen, null);
		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		TextView tvSwitch = (TextView) view.findViewById(R.id.tvSwitch);
		TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			tvName.setTextColor(getResources().getColor(
					R.color.night_base_layout_bg_color));
			tvDes.setTextColor(getResources().getColor(
					R.color.night_base_layout_bg_color));
		} else {
			tvName.setTextColor(getResources().getColor(R.color.white));
			tvDes.setTextColor(getResources().getColor(R.color.white));
		}
		// A follow value of "1" means the friend is followed: the left half of the switch image is
		// shown, and a tap unfollows. Any other value shows the right half, and a tap follows.
		if (item.follow.equals("1")) {
			tvSwitch.setBackgroundResource(R.drawable.split_left_1);
		} else {
			tvSwitch.setBackgroundResource(R.drawable.split_right_1);
		}
		tvSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.follow.equals("1")) {
					Http.setNoFollow(getContext(), item.uid,
							new AsyncHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
									LoadingDialog
											.showProgressDialog(getContext(),
													"正在取消收听...", false);
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									super.onFailure(error, content);
									LoadingDialog.closeProgressDialog();
									ShowToask.show(getContext(),
											"服务器无响应，取消收听失败");
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									super.onSuccess(statusCode, content);
									LoadingDialog.closeProgressDialog();
									if (ExJson.resolvNoFollowRet(getContext(),
											content)) {
										// item is the same object held in the list, so changing
										// follow here and redrawing updates this row. The flag
										// changes only when the server reply parses as success.
										item.follow = "0";
										notifyDataSetChanged();
									} else {
										ShowToask.show(getContext(), "取消收听失败");
									}
								}
							});
				} else {
					Http.setFollow(getContext(), item.uid,
							new AsyncHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
									LoadingDialog.showProgressDialog(
											getContext(), "正在收听...", false);
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									super.onFailure(error, content);
									LoadingDialog.closeProgressDialog();
									ShowToask.show(getContext(), "服务器无响应，收听失败");
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									super.onSuccess(statusCode, content);
									LoadingDialog.closeProgressDialog();
									if (ExJson.resolvFollowRet(getContext(),
											content)) {
										// Works like the unfollow path: the row turns to followed
										// only after a confirmed reply, and a failed or
										// unconfirmed request leaves it unchanged.
										item.follow = "1";
										notifyDataSetChanged();
									} else {
										ShowToask.show(getContext(), "收听失败");
									}
								}
							});
				}
			}
		});
		finalBitmap.display(ivPerson, item.getImgUrl());
		tvName.setText(item.username);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Person person = getData().get(position);
		// The chat screen takes the extras friend_uid and friend_username, unlike the uid and
		// username sent to the profile page.
		Intent intent = new Intent(getContext(), ChattingActivity.class);
		intent.putExtra("friend_uid", person.uid);
		intent.putExtra("friend_username", person.username);
		APPUtils.startActivity(getContext(), intent);
	}
}
