/*
 * Shows the footprint screen as a plain LinearLayout that holds one FootMarkView. Under it sits a
 * back-button header titled 我的足迹. The background follows the AppContext day/night flag.
 */
package com.renvizo.cyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.cyh.actionbar.ThemeTitleBack;
import com.renvizo.cyh.view.FootMarkView;

//足迹页
public class MyFootMarkActivity extends Activity {
	private LinearLayout layout;
	private ThemeTitleBack theme;
	private FootMarkView footMarkView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set and the footprint view is added before initView builds the
		// header and picks the background.
		layout = new LinearLayout(this);
		setContentView(layout);
		footMarkView = new FootMarkView(this);
		layout.addView(footMarkView);
		initView();
		initData();
	}

	private void initView() {
		theme = new ThemeTitleBack(this);
		// A true flag gives a white background, and false gives the night background colour.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			layout.setBackgroundResource(R.color.white);
		} else {
			layout.setBackgroundResource(R.color.night_base_layout_bg_color);
		}
	}

	private void initData() {
		theme.setTitle("我的足迹");
	}
}
