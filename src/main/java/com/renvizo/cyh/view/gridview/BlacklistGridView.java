/*
 * Shows the user's blacklist as a three-column grid of people. Paging and HTTP handling come from
 * PageBaseGridView, through requestHttp and resolvJsonReturnCount. Attaching to a window loads the
 * first page when a member uid is stored, and registers a receiver for the remove-from-blacklist
 * broadcast. Detaching unregisters that receiver. Tapping a person opens DelBlacklistDialog. The
 * grid itself changes only when the broadcast arrives and its uid matches an entry.
 */
package com.renvizo.cyh.view.gridview;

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
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.dlg.DelBlacklistDialog;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BlacklistGridView extends PageBaseGridView<Person> implements AdapterView.OnItemClickListener {
	private FinalBitmap finalBitmap;

	public BlacklistGridView(Context context) {
		super(context);
		finalBitmap = FinalBitmap.create(context);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// With no stored member uid, nothing is requested and pull-to-refresh is turned off. The
		// refresh then shows the empty-state background.
		if (LoginConfigs.getMember_uid(getContext()).equals("")) {
			setPullToRefreshEnabled(false);
			notifyDataSetChanged();
		} else {
			setPullToRefreshEnabled(true);
			getNextData(true);
		}

		// 注册广播过滤器
		IntentFilter myIntentFilter = new IntentFilter();

		// 将黑名单中的人员踢出后的广播
		myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_BLACK_LIST");

		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts sent by
			// this app. Older versions use the overload without flags.
			getContext().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration in onAttachedToWindow. Each detach expects one earlier
		// attach.
		getContext().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected String resolvJsonReturnCount(List<Person> data, String json) {
		return ExJson.resolvPerson(getContext(), data, json);
	}

	@Override
	protected void requestHttp(String user, AsyncHttpResponseHandler handler) {
		Http.getBlacklist(getContext(), user, handler);
	}

	@Override
	protected View getItemView(Person item) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_person, null);
		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		// FinalBitmap loads the avatar into the freshly inflated cell.
		finalBitmap.display(ivPerson, item.getImgUrl());

		tvName.setText(item.username);
		// The name uses the night base colour when the flag is true and white otherwise.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			tvName.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
		} else {
			tvName.setTextColor(getResources().getColor(R.color.white));
		}
		return view;
	}

	/**
	 * Only opens the dialog with the person's uid and name. The person is removed from the grid
	 * later, by the broadcast receiver.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 用户选中条目
		final Person person = getData().get(position);
		// 弹窗
		new DelBlacklistDialog(getContext(), person.uid, person.username).show();
	}

	/** 接收广播 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Removes the person whose uid came in the broadcast extras.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断Action
			String action = intent.getAction();
			if (action.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_BLACK_LIST")) {
				Log.e("BlacklistGridView", "BroadcastReceiver");
				String uid = intent.getExtras().getString("uid");
				List<Person> data = getData();

				// Stops at the first matching uid, so at most one entry is removed. For example,
				// [a, b, c] with uid b becomes [a, c] and the grid refreshes. If no uid matches,
				// nothing changes.
				for (int i = 0; i < getData().size(); i++) {
					Person bean = data.get(i);
					if (bean.uid.equals(uid)) {
						data.remove(i);
						notifyDataSetChanged();
						break;
					}
				}
			}
		}

	};
}
