/*
 * Builds a header from the common_header_back layout with a title text and a back button. The back
 * button closes the given activity through APPUtils.closeActivity.
 */
package com.renvizo.cyh.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.APPUtils;

/**
 *  带返回键的头部
 * 
 */
public class ThemeTitleBack extends ActionbarBase {
	private TextView  tvTitle;
	public  ThemeTitleBack(final Activity activity) {
		super(activity, R.layout.common_header_back);
		// The anonymous listener keeps a reference to the final activity parameter.
		this.actionBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				APPUtils.closeActivity(activity);
			}
		});
		tvTitle=(TextView) actionBar.findViewById(R.id.head_title_text);
	}
	@Override
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
}
