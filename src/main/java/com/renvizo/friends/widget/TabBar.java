/*
 * Collects TabBarItems; build then inflates the layout, sets up its TabHost with the
 * ActivityGroup's LocalActivityManager and adds one tab per item, tagged by its index and showing
 * the item's Intent. selectTab tells each item whether it is selected, first for the starting tab
 * and then on every change before the optional listener runs.
 */
package com.renvizo.friends.widget;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.renvizo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the TabHost of an ActivityGroup: the layout holds android:id/tabhost with its tabs and
 * tabcontent; each item gives its indicator (layout item_tab) and its content Intent.
 */
public class TabBar<T> {

	private int layoutId;
	private List<TabBarItem<T>> items = new ArrayList<TabBarItem<T>>();
	private int bgResId;
	private TabHost tabHost;
	private TabHost.OnTabChangeListener onTabChangeListener;

	/** The tabs are built for the ActivityGroup that build is given. */
	public TabBar(int layoutId, ActivityGroup activityGroup) {
		this.layoutId = layoutId;
	}

	public void addTabBarItem(TabBarItem<T> item) {
		items.add(item);
	}

	/** 每个tab的背景 */
	public void setBgResources(int resId) {
		bgResId = resId;
	}

	public View build(LayoutInflater inflater, ActivityGroup activityGroup, int currentTab) {
		View view = inflater.inflate(layoutId, null);
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		tabHost.setup(activityGroup.getLocalActivityManager());

		for (int i = 0; i < items.size(); i++) {
			TabBarItem<T> item = items.get(i);
			View itemView = item.getTabItemView(inflater, R.layout.item_tab);
			// 0 leaves the item view's own background.
			if (bgResId != 0) {
				itemView.setBackgroundResource(bgResId);
			}
			// getContent is cast to Intent, so each item's content must be one.
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(itemView)
					.setContent((Intent) item.getContent()));
		}
		tabHost.setCurrentTab(currentTab);
		// The change listener is not set yet, so the starting tab is marked here by hand.
		selectTab(tabHost.getCurrentTab());

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				selectTab(tabHost.getCurrentTab());
				// Read when a tab changes, so the listener may be set before or after build.
				if (onTabChangeListener != null) {
					onTabChangeListener.onTabChanged(tabId);
				}
			}
		});
		return view;
	}

	private void selectTab(int index) {
		for (int i = 0; i < items.size(); i++) {
			if (i == index) {
				items.get(i).selectedTab();
			} else {
				items.get(i).unSelectedTab();
			}
		}
	}

	public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
		onTabChangeListener = listener;
	}

	/**
	 * null until build has run.
	 */
	public TabHost getTabHost() {
		return tabHost;
	}
}
