/*
 * Builds the home-page header from the common_header_home layout with a title and two side
 * buttons. Each button calls a static SlidingActivity method, showLeft or showRight, so the header
 * keeps no reference to the activity that hosts it.
 */
package com.renvizo.cyh.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.activity.SlidingActivity;

/**
 *  boti 朝阳会主页面头部
 */
public class ThemeMain extends ActionbarBase{
	private TextView head_title_text;
	public  ThemeMain(final Activity activity) {
		super(activity, R.layout.common_header_home);
		head_title_text=(TextView) actionBar.findViewById(R.id.head_title_text);
		// The listener calls SlidingActivity.showLeft() statically instead of using the activity
		// passed in.
		this.actionBar.findViewById(R.id.btn_showLeft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SlidingActivity.showLeft();
			}
		});
		this.actionBar.findViewById(R.id.btn_showRight).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SlidingActivity.showRight();
			}
		});
	}
	@Override
	public void setTitle(String title) {
		head_title_text.setText(title);
	}

}
