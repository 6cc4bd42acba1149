/*
 * Describes one tab-bar entry, with icon, highlighted icon and title as resource ids, an arbitrary
 * content object and a badge count. getTabItemView must run first: it inflates the layout and
 * keeps the view. selectedTab, unSelectedTab and updateBadgeValue work on that stored view and do
 * nothing while it is null. Selection swaps the top drawable between the two icons, and a
 * highlighted icon of zero or less turns swapping off.
 */
package com.renvizo.friends.widget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.UIUtil;

public class TabBarItem<C> {
	private View tabItemView;

	private int icon;
	private int highligntIcon;
	private int title;
	private C content;
	// 消息提示角标的值（小于等于0表示不需要显示）
	private int badgeValue;

	public TabBarItem(int icon, int highligntIcon, int title, C content) {
		this.icon = icon;
		this.highligntIcon = highligntIcon;
		this.title = title;
		this.content = content;
	}

	public TabBarItem(int icon, int highligntIcon, int title, C content,
			int badgeValue) {
		this.icon = icon;
		this.highligntIcon = highligntIcon;
		this.title = title;
		this.content = content;
		this.badgeValue = badgeValue;
	}

	public View getTabItemView(LayoutInflater inflater, int layoutId) {
		tabItemView = inflater.inflate(layoutId, null);
		TextView tabText = (TextView) tabItemView
				.findViewById(R.id.tab_item_text);
		// Adds a 2dp top gap, converted to pixels for the screen density.
		tabText.setPadding(0, UIUtil.dip2px(inflater.getContext(), 2f), 0, 0);
		tabText.setText(title);
		tabText.setTextColor(Color.WHITE);
		tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tabText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);

		TextView badgeText = (TextView) tabItemView
				.findViewById(R.id.tab_item_badge);
		// A value of zero or less leaves the badge view as the layout defines it, since this
		// branch only shows it and never hides it.
		if (badgeValue > 0) {
			badgeText.setText(String.valueOf(badgeValue));
			badgeText.setVisibility(View.VISIBLE);
		}
		return tabItemView;
	}
	public void selectedTab() {
		if (tabItemView != null) {
			TextView tabText = (TextView) tabItemView
					.findViewById(R.id.tab_item_text);
			if (highligntIcon > 0) {
				tabText.setCompoundDrawablesWithIntrinsicBounds(0,
						highligntIcon, 0, 0);
			}
		}
	}

	public void unSelectedTab() {
		if (tabItemView != null) {
			TextView tabText = (TextView) tabItemView
					.findViewById(R.id.tab_item_text);
			if (highligntIcon > 0) {
				tabText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
			}
		}
	}

	public void updateBadgeValue(int badgeValue) {
		if (tabItemView != null) {
			// Before getTabItemView the new value is dropped, not stored; setBadgeValue stores it
			// so it appears on the next inflation.
			this.badgeValue = badgeValue;
			TextView badgeText = (TextView) tabItemView
					.findViewById(R.id.tab_item_badge);
			badgeText.setText(String.valueOf(badgeValue));
			badgeText.setVisibility(badgeValue > 0 ? View.VISIBLE : View.GONE);
		}
	}

	public int getTitle() {
		return title;
	}

	public int getBadgeValue() {
		return badgeValue;
	}

	public C getContent() {
		return content;
	}

	public int getHighligntIcon() {
		return highligntIcon;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Changes only the stored value; the shown badge updates on the next getTabItemView call.
	 */
	public void setBadgeValue(int badgeValue) {
		this.badgeValue = badgeValue;
	}

	public void setContent(C content) {
		this.content = content;
	}

	public void setHighligntIcon(int highligntIcon) {
		this.highligntIcon = highligntIcon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setTitle(int title) {
		this.title = title;
	}

}
