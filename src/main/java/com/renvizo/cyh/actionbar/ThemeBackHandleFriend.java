/*
 * Builds a chat-screen header from the actionbar_chat_history layout with a title, a back button
 * and a manage-friend button, and handles both clicks in one onClick. Back closes the host
 * activity through APPUtils. The menu button opens a ManageFriendPopup for the uid and username
 * given at construction. It also passes the page info that the registered OnMenuClickListener
 * returns at the moment of the click.
 */
package com.renvizo.cyh.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.APPUtils;
import com.renvizo.cyh.bean.PageInfo;
import com.renvizo.cyh.dlg.ManageFriendPopup;

/**
 * 带两个按钮(返回，管理好友)的头部
 * 
 */
public class ThemeBackHandleFriend extends ActionbarBase implements View.OnClickListener {
	private Activity activity;
	private TextView tvTitle;
	private ImageView  btnMenu;
	private String uid;
	private String username;
	/**
	 * Callback that supplies the current page info each time the menu is clicked, so the popup
	 * always gets fresh values.
	 */
	public interface OnMenuClickListener {
		public PageInfo getPageInfo();
	}
	private OnMenuClickListener onMenuClickListener;
	public  ThemeBackHandleFriend(final Activity activity, String uid,String username) {
		super(activity, R.layout.actionbar_chat_history);
		this.activity=activity;
		this.uid=uid;
		this.username=username;
		tvTitle=(TextView) actionBar.findViewById(R.id.tvTitle);
		this.actionBar.findViewById(R.id.btnBack).setOnClickListener(this);
		btnMenu=(ImageView) actionBar.findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(this);
	}
	@Override
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			APPUtils.closeActivity(activity);
			break;
		case R.id.btnMenu:
			// With no listener registered, a menu click does nothing and no popup is created.
			if(onMenuClickListener!=null)
			new ManageFriendPopup(activity, btnMenu, uid, username,onMenuClickListener.getPageInfo());
			break;

		default:
			break;
		}
	}
	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

}
