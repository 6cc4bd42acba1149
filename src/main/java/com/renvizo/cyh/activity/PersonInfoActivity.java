/*
 * Shows one user's profile. The uid and username come from intent extras, which feed both a
 * PersonInfoView and a header with a back button and a pop-menu for that user. Unlike the other
 * plain-layout screens, the header is created before setContentView. The background follows the
 * AppContext day/night flag.
 */
package com.renvizo.cyh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.cyh.actionbar.ThemeTitleBackPopMenu;
import com.renvizo.cyh.view.PersonInfoView;

//用户资料页
public class PersonInfoActivity extends Activity {
	private PersonInfoView personInfoView;
	private LinearLayout layout;
	private ThemeTitleBackPopMenu theme;
	private String uid;
	private String username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@SuppressLint("NewApi")
	private void initView() {
		// Missing extras fall back to empty strings, but getExtras() itself must be non-null. This
		// two-argument getString is what the NewApi suppression covers.
		uid=getIntent().getExtras().getString("uid", "");
		username=getIntent().getExtras().getString("username", "");
		// The header holds on to the uid and username for its pop-menu, so later changes to these
		// fields do not reach it.
		theme=new ThemeTitleBackPopMenu(this, uid, username);
		theme.setTitle("用户资料");
		personInfoView = new PersonInfoView(this,uid);
		layout = new LinearLayout(this);
		layout.addView(personInfoView);
		// The layout is set as the content view only after the profile view is added to it.
		setContentView(layout);    
		// A true flag selects white, and false selects the night background colour.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			layout.setBackgroundResource(R.color.white);
		} else {
			layout.setBackgroundResource(R.color.night_base_layout_bg_color);
		}
	}

}
