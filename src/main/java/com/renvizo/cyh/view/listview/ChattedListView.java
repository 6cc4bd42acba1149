/*
 * Lists recent conversations from the local chat table, newest first, with one pinned conversation
 * moved to the top. The list is loaded and sorted each time the view attaches to a window. A
 * broadcast receiver registered at the same time keeps the list current: it updates or inserts a
 * row, deletes one, reloads on login or empties on logout. The receiver is unregistered on detach,
 * so attach and detach must stay paired. Tapping a row opens the chat screen, and a long press
 * opens a dialog for managing that conversation.
 */
package com.renvizo.cyh.view.listview;

import android.annotation.SuppressLint;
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
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.cyh.activity.ChattingActivity;
import com.renvizo.cyh.bean.ChattedBean;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.dlg.ManageChattedDialog;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.AFinalDb;
import com.renvizo.cyh.util.BuildEmotion;
import com.renvizo.cyh.util.NormalSetting;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 聊天好友列表
 */
public class ChattedListView extends BaseListView<ChattedBean> implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Kept so onItemClick can start the chat activity from it.
	 */
	private Context context;
	/**
	 * Loads each row's avatar image.
	 */
	private FinalBitmap finalBitmap;

	public ChattedListView(Context context) {
		super(context);
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		listView.removeFooterView(footerView);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		noDataBackgroundId = R.drawable.empty_chatted_selector;
		// 下拉时从本地表重新加载
		setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			// Pull-to-refresh rereads every row from the local table, not the server, then sorts
			// the rows and resets the data.
			public void onRefresh() {
				sort(AFinalDb.getChattedAll(getContext()));
				onRefreshComplete();
			}
		});
	}

	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("ChattedListView", "onAttachedToWindow");
		List<ChattedBean> beans = AFinalDb.getChattedAll(getContext());
		sort(beans);
		
        // These actions match the branches in mBroadcastReceiver; an action added here without a
        // branch there is received and ignored.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_ONE_CHATTED");
        myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.MessageReceiver.ACTION_CHAT");
        myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.UPDATE_CHATTED_LIST");
        myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGIN");
        myIntentFilter.addAction("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGOUT");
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
		Log.e("ChattedListView", "onDetachedFromWindow");
		// Pairs with the registration in onAttachedToWindow; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getContext().unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// New chat messages are only logged here; the row itself changes through
			// UPDATE_CHATTED_LIST.
			if (action.equals("com.jiatai.liaoeliao.receiver.MessageReceiver.ACTION_CHAT")) {
				Log.e("ChattedListView", "SendBoardcast.NEW_CHAT_MSG");
			} else if (action.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.UPDATE_CHATTED_LIST")) {
				Log.e("ChattedListView", "SendBoardcast.UPDATE_CHATTED_LIST");
				String uid = intent.getExtras().getString("uid");
				ChattedBean bean = null;
				List<ChattedBean> beans = getData();
				// Looks up an existing row by friend uid so each friend appears at most once.
				for(ChattedBean item : beans){
					if(item.uid.equals(uid)){
						bean = item;
						break;
					}
				}
				// A friend with no row gets a new one owned by the logged-in member; every
				// displayed field is then overwritten from the extras.
				if(bean == null){
					bean = new ChattedBean();
					bean.myUid = LoginConfigs.getMember_uid(getContext());
					beans.add(bean);
				}
				bean.uid = uid;
				bean.username = intent.getExtras().getString("username");
				bean.state = intent.getExtras().getInt("state");
				bean.dateline = intent.getExtras().getString("dateline");
				bean.lastMsg = intent.getExtras().getString("lastMsg");
				bean.isReceive = intent.getExtras().getBoolean("isReceive");
				bean.isRead = intent.getExtras().getBoolean("isRead");
				// sort reorders the list and passes it to setData, which refreshes the display.
				sort(beans);
			}else if(action.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.DEL_ONE_CHATTED")){
				Log.e("ChattedListView", "SendBoardcast.DEL_ONE_CHATTED");
				String uid = intent.getExtras().getString("uid");
				ChattedBean bean = null;
				List<ChattedBean> beans = getData();
				for(ChattedBean item : beans){
					if(item.uid.equals(uid)){
						bean = item;
						break;
					}
				}
				// An unknown uid changes nothing.
				if(bean != null){
					getData().remove(bean);
					notifyDataSetChanged();
				}
			}else if(action.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGIN")){
				List<ChattedBean> beans =AFinalDb.getChattedAll(getContext());
				sort(beans);
				// Pull-to-refresh is allowed only while logged in; LOGOUT turns it off again.
				setPullToRefreshEnabled(true);
			}else if(action.equals("com.jiatai.liaoeliao.receiver.SendBoardcast.LOGOUT")){
				getData().clear();
				notifyDataSetChanged();
				setPullToRefreshEnabled(false);
			}
		}
	};

	@Override
	protected void scrollToBottom() {
	}

	@SuppressLint("SimpleDateFormat") 
	protected View getItemView(final ChattedBean item) {
		// Each call inflates a fresh row instead of reusing a recycled view.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_chatted_last_msg, null);

		Log.e("ChattedListView", "ChattedBean id:" + item.id);
		
		ImageView ivPerson = (ImageView) view.findViewById(R.id.ivPerson);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
		ImageView ivNew = (ImageView) view.findViewById(R.id.ivNew);
		TextView tvTimeDes = (TextView) view.findViewById(R.id.tvTimeDes);

		try {
			// dateline holds a numeric timestamp string; any value that fails to parse shows the
			// error text instead of a time.
			long dateLine = Long.parseLong(item.dateline);
			String time = DateUtil.getFriendlyTime(dateLine);
			tvTimeDes.setText(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			tvTimeDes.setText("时间数据出错!");
		}

		finalBitmap.display(ivPerson, Person.getImgUrl(item.uid));
		tvName.setText(item.username);

		// Received messages get the received prefix whatever their state. For sent messages the
		// state picks the prefix: -1 failed, 0 sent, 1 sending, 2 draft. Any other state leaves
		// the description as inflated from the layout.
		if (item.isReceive) {
			tvDes.setText(BuildEmotion.encode(getContext(), "收到："
					+ item.lastMsg, 25));
		} else {

			switch (item.state) {
			case -1:
				tvDes.setText(BuildEmotion.encode(getContext(), "发送失败:"
						+ item.lastMsg, 25));
				break;
			case 0:
				tvDes.setText(BuildEmotion.encode(getContext(), "已发送:"
						+ item.lastMsg, 25));
				break;
			case 1:
				tvDes.setText(BuildEmotion.encode(getContext(), "正在发送:"
						+ item.lastMsg, 25));
				break;
			case 2:
				tvDes.setText(BuildEmotion.encode(getContext(), "草稿:"
						+ item.lastMsg, 25));
				break;

			default:
				break;
			}

		}

		if (item.isRead) {
			// INVISIBLE instead of GONE keeps the marker's space, so the row layout does not
			// shift.
			ivNew.setVisibility(View.INVISIBLE);
		} else {
			ivNew.setVisibility(View.VISIBLE);
		}

		// 日, 黑夜切换
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			tvName.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
			tvDes.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
			tvTimeDes.setTextColor(getResources().getColor(R.color.night_base_layout_bg_color));
		} else {
			tvName.setTextColor(getResources().getColor(R.color.white));
			tvDes.setTextColor(getResources().getColor(R.color.white));
			tvTimeDes.setTextColor(getResources().getColor(R.color.white));
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChattedBean item = getData().get(position);

		Intent intent = new Intent(getContext(), ChattingActivity.class);
		intent.putExtra("friend_uid", item.uid);
		intent.putExtra("friend_username", item.username);

		// 有草稿数据
		switch (item.state) {
		// Only draft rows pass their text along, so the chat screen can open with the draft filled
		// in.
		case 2:
			intent.putExtra("draft", item.lastMsg);
			break;
		}

		APPUtils.startActivity(context, intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		ChattedBean item = getData().get(position);
		ManageChattedDialog manageChattedDialog = new ManageChattedDialog(
				getContext(), item);
		manageChattedDialog.show();
		// Returning true consumes the long press, so onItemClick does not also run for it.
		return true;
	}

	/**
	 * Sorts in place and hands the same list to setData, so the caller's list is reordered too.
	 */
	private void sort(List<ChattedBean> beans){
		
		// 获取置顶的id
		String topUid = NormalSetting.getTopChattedUid(getContext());
		
		Collections.sort(beans, new Comparator<ChattedBean>() {
			@Override
			public int compare(ChattedBean lhs, ChattedBean rhs) {
				// 根据datetime降序排列
				long a = StringUtil.toLong(lhs.dateline);
				long b = StringUtil.toLong(rhs.dateline);
				// Explicit comparison instead of subtraction keeps the result right for timestamps
				// far apart, where a difference cast to int could overflow.
				return a > b ? -1 : (a < b ? 1 : 0);
			}
		});

		ChattedBean temp = null;
		for(ChattedBean item : beans){
			// Only the first matching row is pinned. Example: datelines 100, 300 and 200, with the
			// 100 row pinned, sort to 300, 200, 100 and then become 100, 300, 200.
			if(item.uid.equals(topUid)){
				temp = item;
				break;
			}
		}
		if(temp != null){
			beans.remove(temp);
			beans.add(0, temp);
		}
		
		setData(beans);
	}
}
