/*
 * Builds a header from the actionbar_title_back_pop_menu layout with a title, a back button and a
 * pop-menu button. It handles both clicks in one onClick. Back finishes the activity directly. The
 * menu button creates a new PopupMakeFriendMenu on each click, anchored to the button and using
 * the uid and username stored at construction.
 */
package com.renvizo.cyh.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.cyh.dlg.PopupMakeFriendMenu;

/**
 *  
 * 带两个按钮(返回，弹出菜单)的头部
 * 
 */
public class ThemeTitleBackPopMenu extends ActionbarBase implements View.OnClickListener {
	private Activity activity;
	private TextView tvTitle;
	private ImageView  btnPopMenu;
	private String uid;
	private String username;
	public  ThemeTitleBackPopMenu(final Activity activity, String uid,String username) {
		super(activity, R.layout.actionbar_title_back_pop_menu);
		// The activity and the user fields are stored here because onClick runs later and needs
		// them.
		this.activity=activity;
		this.uid=uid;
		this.username=username;
		this.actionBar.findViewById(R.id.btnBack).setOnClickListener(this);
		btnPopMenu=(ImageView) actionBar.findViewById(R.id.btnPopMenu);
		btnPopMenu.setOnClickListener(this);
		tvTitle=(TextView) actionBar.findViewById(R.id.tvTitle);
	}
	@Override
	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// This calls finish() directly, while the other headers go through
			// APPUtils.closeActivity.
			activity.finish();
			break;
		case R.id.btnPopMenu:
			// Each click builds a new popup, and the uid and username stay as they were when the
			// header was created.
			new PopupMakeFriendMenu(activity, btnPopMenu, uid, username);
			break;
		default:
			break;
		}
	}

}
