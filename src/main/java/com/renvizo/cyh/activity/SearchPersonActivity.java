/*
 * Lets a logged-in user search for people by keyword. A grid view built in code is added to the
 * layout's container, and the search button passes the typed keyword to it once a member id is
 * stored. Background and text colours follow the day/night flag in AppContext.
 */
package com.renvizo.cyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.cyh.actionbar.ThemeTitleBack;
import com.renvizo.cyh.http.bean.LoginConfigs;
import com.renvizo.cyh.util.ShowToask;
import com.renvizo.cyh.view.gridview.SearchPersonGridView;

public class SearchPersonActivity extends Activity implements OnClickListener{

    private ThemeTitleBack theme;//标题加返回
    private SearchPersonGridView searchPersonGridView;
    private LinearLayout gvContainer;
    private EditText edKeyword;
    private LinearLayout lyActivity;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_person);
		initView();
		initData();
	}
	
	private void initView(){
		theme = new ThemeTitleBack(this);
		gvContainer = (LinearLayout)findViewById(R.id.gvContainer);
		searchPersonGridView = new SearchPersonGridView(this);
		gvContainer.addView(searchPersonGridView);
		edKeyword = (EditText)findViewById(R.id.edKeyword);
		lyActivity = (LinearLayout)findViewById(R.id.lyActivity);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		// True selects the day palette, a white background with black text; false selects the
		// night background with white text, so the input stays readable on either.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			lyActivity.setBackgroundResource(R.color.white);
			edKeyword.setTextColor(getResources().getColor(R.color.black));
		} else {
			lyActivity.setBackgroundResource(R.color.night_base_layout_bg_color);
			edKeyword.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	private void initData(){
		theme.setTitle("查找好友");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// An empty stored member id counts as not logged in; then only a toast appears and the
			// grid gets no request.
			if (LoginConfigs.getMember_uid(this).equals("")) {
				ShowToask.show(this, "请先登录...");
			} else {
				// The keyword goes to the grid as typed, including an empty string.
				searchPersonGridView.requestData(edKeyword.getText().toString());
			}
			break;

		default:
			break;
		}
	}
}
