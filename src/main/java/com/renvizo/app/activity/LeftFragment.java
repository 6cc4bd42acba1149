/*
 * Builds the six menu rows once per view creation and serves them from a fixed adapter. A tap
 * stores the module number, counted from 1, in the static mCurrentModule and starts
 * SlidingActivity again. While its view exists, the fragment is the AppReceiver handler under
 * BT_LEFT_FRAGMENT. onNotify reacts to day/night and language changes by setting
 * SlidingActivity.mReStart and showing the left pane.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;

/**
 * 左侧模块菜单：资讯、论坛、雷台、比分、指数、朋友圈。选中的模块写入 mCurrentModule，再把 SlidingActivity
 * 带回前台，由它的 onResume 换掉中间页面。日夜模式和语言改变时（key BT_LEFT_FRAGMENT）让中间页面重建。
 */
public class LeftFragment extends Fragment implements AppReceiver.EventHandler {
	/**
	 * Copied again from AppContext in onCreateView, so each new view starts at the saved module;
	 * item taps then overwrite it.
	 */
	public static int mCurrentModule = AppContext.mCurrentModule;
	/** 朋友圈一行的新消息标记，各模块头部跟它同步 */
	public static View mTagView;
	private Activity mContext;
	private View[] mRows;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mCurrentModule = AppContext.mCurrentModule;
		View view = inflater.inflate(R.layout.frame_left_layout, null);
		int[] names = new int[] { R.string.home_left_news, R.string.home_left_bbs,
				R.string.home_left_leitai, R.string.home_left_bifen,
				R.string.home_left_realindex, R.string.home_left_friends };
		mRows = new View[names.length];
		for (int i = 0; i < names.length; i++) {
			mRows[i] = inflater.inflate(R.layout.frame_left_list_item, null);
			((TextView) mRows[i].findViewById(R.id.name_text)).setText(names[i]);
		}
		// Modules count from 1 and rows from 0, so the friends row is at index MODULE_FRIENDS - 1;
		// the same offset gives position + 1 when a tap sets mCurrentModule.
		mTagView = mRows[SlidingActivity.MODULE_FRIENDS - 1].findViewById(R.id.tag_view);
		ListView listView = (ListView) view.findViewById(R.id.left_list);
		// Each position always returns its own prebuilt row and ignores convertView, which works
		// because the list holds a fixed six rows that never change.
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mRows.length;
			}

			@Override
			public Object getItem(int position) {
				return mRows[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return mRows[position];
			}
		});
		listView.setOnItemClickListener(mOnItemClickListener);
		// Replaces any handler stored under this key; onDestroy removes it again only if it is
		// still this fragment.
		AppReceiver.ehMap.put(AppReceiver.BT_LEFT_FRAGMENT, this);
		return view;
	}

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mCurrentModule = position + 1;
			// SlidingActivity 是 singleTop，重新启动它只会经过 onPause/onResume
			startActivity(new Intent(mContext, SlidingActivity.class));
		}
	};

	@Override
	public void onNotify(Intent intent) {
		String action = intent.getStringExtra("action_type");
		// A language change only marks the page for rebuild and shows the left pane; only the
		// day/night switch below also starts SlidingActivity.
		if ("sun_night_mode".equals(action) || "language".equals(action)) {
			SlidingActivity.mReStart = true;
			// 两者都在右栏里改；onResume 重建时像切换模块一样收起左栏，所以先换到左栏，重建后回到中间页面
			SlidingActivity.showLeft();
		}
		// 日夜模式切换时 SlidingActivity 仍在前台：把它带回前台，让 onResume 重建中间页面
		if ("sun_night_mode".equals(action)) {
			startActivity(new Intent(mContext, SlidingActivity.class));
		}
	}

	@Override
	public void onDestroy() {
		// The check stops an older fragment being destroyed from unregistering a newer one that
		// registered under the same key.
		if (AppReceiver.ehMap.get(AppReceiver.BT_LEFT_FRAGMENT) == this) {
			AppReceiver.ehMap.remove(AppReceiver.BT_LEFT_FRAGMENT);
		}
		super.onDestroy();
	}
}
