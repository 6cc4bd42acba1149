/*
 * Lists friend requests from strangers, fetched from the server in one request and shown newest
 * first. Loading starts on attach only when a member uid is stored; otherwise pull-to-refresh
 * stays off and the list is just redrawn. A receiver registered on attach and removed on detach
 * reloads the list when asked and clears the matching request notification. Tapping a row opens a
 * dialog for answering the request. A delete from that dialog removes the row locally without a
 * reload.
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
import com.renvizo.app.util.Log;
import com.renvizo.app.util.StringUtil;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.bean.StrangerBean;
import com.renvizo.cyh.dlg.RespondStrangerDialog;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.NotificationUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 陌生人列表(聊天好友,请求时回复)
 */
public class StrangerListView extends PageBaseListView<StrangerBean> implements
		AdapterView.OnItemClickListener {

	/**
	 * Loads each row's avatar image.
	 */
	private FinalBitmap finalBitmap;

	public StrangerListView(Context context) {
		super(context);
		finalBitmap = FinalBitmap.create(context);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// An empty stored uid stands for no logged-in member, so no request is made.
		if (LoginConfigs.getMember_uid(getContext()).equals("")) {
			setPullToRefreshEnabled(false);
			notifyDataSetChanged();
		} else {
			setPullToRefreshEnabled(true);
			getNextData(true);
		}
		
		IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.UPDATE_STRANGER_LIST");
        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration in onAttachedToWindow; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getContext().unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.UPDATE_STRANGER_LIST")) {
				Log.e("StrangerListView", "SendBoardcast.UPDATE_STRANGER_LIST");
				// The reload runs asynchronously, so the notification is cancelled before the new
				// rows arrive.
				getNextData(true);
				String fuid = intent.getExtras().getString("fuid");
				NotificationUtil.cancelRequestBeFriend(context, fuid);
			}
		}
	};
	
	@Override
	protected String resolvJsonReturnCount(List<StrangerBean> data, String json) {
		
		// The parser appends into data, which the base class has already cleared on a refresh.
		ExJson.resolvStranger(getContext(), data, json);
		// The whole list is sorted, so any rows kept from earlier loads are ordered together with
		// the new ones.
		Collections.sort(data, new Comparator<StrangerBean>() {
			@Override
			public int compare(StrangerBean lhs, StrangerBean rhs) {
				// 根据datetime降序排列
				long a = StringUtil.toLong(lhs.dateline);
				long b = StringUtil.toLong(rhs.dateline);
				return a > b ? -1 : (a < b ? 1 : 0);
			}
		});
		// Returning "0" sets the base count to 0, so only full refreshes request data and scroll
		// loads are skipped.
		return "0";
	}

	@Override
	protected void requestHttp(String index, AsyncHttpResponseHandler handler) {
		// The index argument is ignored; the whole list comes back in one response.
		Http.getStrangerList(getContext(), handler);
	}

	@Override
	protected View getItemView(StrangerBean item) {
		// Each call inflates a fresh row instead of reusing a recycled view.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_stranger, null);

		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		TextView note = (TextView) view.findViewById(R.id.note);

		// 日, 黑夜切换
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			tvName.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
			note.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
		} else {
			tvName.setTextColor(getResources().getColor(R.color.white));
			note.setTextColor(getResources().getColor(R.color.white));
		}

		finalBitmap.display(ivPerson, Person.getImgUrl(item.fuid));

		tvName.setText(item.fusername);
		note.setText(item.note);
		
		// The notification for a request is cancelled each time its row is drawn, so showing the
		// list clears the notifications of the requests it displays.
		NotificationUtil.cancelRequestBeFriend(getContext(), item.fuid);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final StrangerBean bean = getData().get(position);
		new RespondStrangerDialog(getContext(), bean.fuid, bean.fusername,
				new RespondStrangerDialog.OnDeleteListener() {
					public void onDelete(String uid, String username) {
						Log.e("onDelete", "uid:" + uid + ",username:"
								+ username);
						List<StrangerBean> beans = getData();
						// Removes only the first row with that uid and redraws, with no server
						// reload.
						for (int i = 0; i < beans.size(); i++) {
							if (beans.get(i).fuid.equals(uid)) {
								beans.remove(i);
								break;
							}
						}
						notifyDataSetChanged();
					}
				}).show();
	}
}
