/*
 * Builds the friends screen: it inflates a layout, places a FriendView inside it, wires the
 * header's left and right buttons to open the sliding menus, and keeps the header title in step
 * with the tab that FriendView reports. While the fragment lives, it is registered in
 * AppReceiver.ehMap under PY_FRIENDS_FRAGMENT so notifications reach onNotify, which copies the
 * left menu's tag visibility onto this header's tag. onDestroy removes that entry.
 */
package com.renvizo.cyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.view.FriendView;

public class FriendFragment extends Fragment implements View.OnClickListener, AppReceiver.EventHandler {
	private TextView tvTitle;
	private ImageView mLeftHeadTagView;
	private LinearLayout lyContainer;
	private FriendView friendView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("FriendFragment", "onCreateView");
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_friend, null);
		lyContainer = (LinearLayout) layout.findViewById(R.id.lyContainer);
		friendView = new FriendView(getActivity());
		lyContainer.addView(friendView);// 加载整个friendView

		// Inflating with a null parent drops the root's layout params, so full-size params are set
		// on it here by hand.
		LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lyParams);

		layout.findViewById(R.id.btn_showLeft).setOnClickListener(this);
		layout.findViewById(R.id.btn_showRight).setOnClickListener(this);
		tvTitle = (TextView) layout.findViewById(R.id.head_title_text);

		tvTitle.setText("会话");

		// 注册通知处理: 头部新消息标记跟左侧菜单的同步
		AppReceiver.ehMap.put(AppReceiver.PY_FRIENDS_FRAGMENT, this);
		// The header tag starts with the left menu tag's current visibility when that view exists;
		// later changes arrive through onNotify.
		mLeftHeadTagView = (ImageView) layout.findViewById(R.id.tag_view);
		if (LeftFragment.mTagView != null) {
			mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
		}

		// True selects the white day background and false the night background for the FriendView
		// container.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			lyContainer.setBackgroundResource(R.color.white);
		} else {
			lyContainer
					.setBackgroundResource(R.color.night_base_layout_bg_color);
		}

		// Each tab change replaces the header text, so the fixed "会话" title holds only until
		// FriendView first reports a tab.
		friendView.setOnTabSelectChangeListener(new FriendView.OnTabSelectChangeListener() {

			@Override
			public void onChange(String des) {
				tvTitle.setText(des);
			}
		});
		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("FriendFragment", "onDestroy");
		// Dropping the entry stops AppReceiver from sending notifications to a destroyed fragment.
		AppReceiver.ehMap.remove(AppReceiver.PY_FRIENDS_FRAGMENT);
	}

	@Override
	public void onNotify(Intent intent) {
		// Runs once per notification and re-reads the left menu tag's visibility, so both tags
		// show the same state.
		mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_showLeft:
			SlidingActivity.showLeft();
			break;

		case R.id.btn_showRight:
			SlidingActivity.showRight();
			break;

		default:
			break;
		}
	}

}
