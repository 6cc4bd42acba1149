/*
 * Inflates a header layout and installs it as the activity's ActionBar custom view filling the
 * bar, with the home icon and title hidden. Subclasses keep the inflated view in actionBar and set
 * its title.
 */
package com.renvizo.cyh.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面头部：把布局放到页面的 ActionBar 上(setContentView 前后都可创建)
 */
public abstract class ActionbarBase {

	protected View actionBar;

	public ActionbarBase(Activity activity, int layoutResId) {
		actionBar = activity.getLayoutInflater().inflate(layoutResId, null);
		// The activity's theme must provide an action bar, or the calls that follow have nothing
		// to configure.
		ActionBar bar = activity.getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(actionBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public abstract void setTitle(String title);
}
