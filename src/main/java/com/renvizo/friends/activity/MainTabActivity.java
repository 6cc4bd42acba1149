/*
 * Builds a three-tab screen whose tabs host the recent-conversations, contact-list and
 * find-friends activities inside this activity group. The header title follows the selected tab.
 * onCreate assembles a TabBar of Intent items and inflates it. It then wires the header buttons to
 * open the sliding side menus, and only after that installs the tab-change listener that writes
 * mCurrentTab and updates the title. The bar and the current index are static, so they are shared
 * across the process rather than owned by one instance.
 */
package com.renvizo.friends.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.function.OnActivityDestoryListener;
import com.renvizo.friends.widget.TabBar;
import com.renvizo.friends.widget.TabBarItem;

public class MainTabActivity extends ActivityGroup implements
		OnActivityDestoryListener {
	private TextView mHeadTitle;
	/**
	 * Static, so each onCreate replaces the bar that any earlier instance created.
	 */
	public static TabBar<Intent> tabBar;
	public static int mCurrentTab = 0;

	/**
	 * Tab indexes follow the order the items are added in onCreate: 0 chat, 1 contacts, 2 find
	 * friends. Any other index leaves the title unchanged.
	 */
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			mCurrentTab = tabBar.getTabHost().getCurrentTab();
			switch (mCurrentTab) {
			case 0:
				mHeadTitle.setText("会话");
				break;
			case 1:
				mHeadTitle.setText("联系人");
				break;
			case 2:
				mHeadTitle.setText("找朋友");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// When AppContext.BOTI_MODE_SUN_NIGHT is true this uses page_main_tab; when it is false it
		// uses night_page_main_tab.
		tabBar = new TabBar<Intent>(
				AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.page_main_tab : R.layout.night_page_main_tab, this);
		tabBar.addTabBarItem(new TabBarItem<Intent>(
				R.drawable.tab_weixin_normal, R.drawable.tab_weixin_pressed,
				R.string.tab_chat, new Intent(this, RecentActivity.class)));
		tabBar.addTabBarItem(new TabBarItem<Intent>(
				R.drawable.tab_address_normal,
				R.drawable.tab_address_pressed, R.string.tab_contact,
				new Intent(this, ContactListActivity.class)));
		tabBar.addTabBarItem(new TabBarItem<Intent>(
				R.drawable.tab_find_frd_normal,
				R.drawable.tab_find_frd_pressed, R.string.tab_find_friends,
				new Intent(this, FindFriendsActivity.class)));

		tabBar.setBgResources(R.drawable.tabbar_selector);
		View contentView = tabBar.build(inflater, this, 0);
		initHead(contentView);

		setContentView(contentView);
		// Installed after initHead because the listener writes mHeadTitle, which stays null until
		// initHead has run.
		tabBar.setOnTabChangeListener(mOnTabChangeListener);
	}

	/**
	 * 初始化头部的处理
	 */
	private void initHead(View rootView) {
		final ImageButton btnLeft = (ImageButton) rootView
				.findViewById(R.id.btn_showLeft);
		final ImageButton btnRight = (ImageButton) rootView
				.findViewById(R.id.btn_showRight);

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingActivity.showLeft();
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingActivity.showRight();
			}
		});
		mHeadTitle = ((TextView) rootView.findViewById(R.id.head_title_text));
		// Matches the title the listener sets for tab 0, so the header is right before any tab
		// change fires.
		mHeadTitle.setText("会话");
		RelativeLayout rlayout = (RelativeLayout) rootView
				.findViewById(R.id.head_layout);
		rlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	@Override
	public void OnActivityDestory() {
		// Passes finishing as true so the child activities embedded in the tabs are destroyed
		// along with this group.
		getLocalActivityManager().dispatchDestroy(true);
	}
}
