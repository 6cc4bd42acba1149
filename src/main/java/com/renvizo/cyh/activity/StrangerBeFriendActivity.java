/*
 * Shows friend requests from strangers in a list view built in code. The list view is the only
 * child of a LinearLayout that serves as the whole content view, under a titled back bar, and the
 * background follows the day/night flag.
 */
package com.renvizo.cyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.cyh.actionbar.ThemeTitleBack;
import com.renvizo.cyh.view.listview.StrangerListView;

public class StrangerBeFriendActivity extends Activity{

    private ThemeTitleBack theme;//标题加返回
    private LinearLayout layout;
    private StrangerListView strangerListView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new LinearLayout(this);
		setContentView(layout);
		strangerListView = new StrangerListView(this);
		layout.addView(strangerListView);
		initView();
		initData();
	}
	
	private void initView(){
		theme = new ThemeTitleBack(this);
		// Same rule as the other screens: true gives a white background, false the night colour.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			layout.setBackgroundResource(R.color.white);
		} else {
			layout.setBackgroundResource(R.color.night_base_layout_bg_color);
		}
	}
	
	private void initData(){
		theme.setTitle("好友申请");
	}
}
