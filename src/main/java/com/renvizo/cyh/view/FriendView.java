/*
 * Three-tab friends screen. Recent chats, all friends and the find-friend menu are each created
 * once, placed in one container, and only the selected one is left visible. Selecting a tab,
 * whether by a tap or through setCurTab, goes through onClick, which resets every tab to its
 * normal look, highlights the chosen one, shows its view and reports its title. tabIndex records
 * the current tab so that selecting it again does nothing.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.cyh.view.listview.AllFriendListView;
import com.renvizo.cyh.view.listview.ChattedListView;

public class FriendView extends LinearLayout
		implements View.OnClickListener {
	
	/**
	 * The initial selection in initView runs inside the constructor, before any listener can be
	 * set, so that first selection reports no title.
	 */
	private OnTabSelectChangeListener onTabSelectChangeListener;
	
	public FriendView(Context context) {
		super(context);
		initView();
	}
	
	private ChattedListView chattedListView;// 已聊天
	private AllFriendListView friendListView;// 全部好友
	private FindFriendView findFriendView;// 寻找朋友

	private LinearLayout viewContainer, tabChatted, tabAllFriend, tabFindFriend;
	private ImageView ivChatIcon, ivFrdIcon, ivFindIcon;
	
	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_friend, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		addView(view);
		
		viewContainer = (LinearLayout) view.findViewById(R.id.viewContainer);
		tabChatted = (LinearLayout) view.findViewById(R.id.tabChatted);
		tabAllFriend = (LinearLayout) view.findViewById(R.id.tabAllFriend);
		tabFindFriend = (LinearLayout) view.findViewById(R.id.tabFindFriend);
		ivChatIcon = (ImageView) view.findViewById(R.id.ivChatIcon);
		ivFrdIcon = (ImageView) view.findViewById(R.id.ivFrdIcon);
		ivFindIcon = (ImageView) view.findViewById(R.id.ivFindIcon);
		
		tabChatted.setOnClickListener(this);
		tabAllFriend.setOnClickListener(this);
		tabFindFriend.setOnClickListener(this);
		
		chattedListView = new ChattedListView(getContext());
		friendListView = new AllFriendListView(getContext());
		findFriendView = new FindFriendView(getContext());
		
		chattedListView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		friendListView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		findFriendView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		
		// Views are added in tab order, and visibility, not removal, decides which one shows.
		viewContainer.removeAllViews();
		viewContainer.addView(chattedListView);
		viewContainer.addView(friendListView);
		viewContainer.addView(findFriendView);
		// Selects the chat tab, which also hides the other two views.
		setCurTab(R.id.tabChatted);
	}

	/**
	 * Starts at -1 (no tab), so that initView's setCurTab(R.id.tabChatted) shows the chat tab.
	 */
	private int tabIndex = -1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabChatted:// 最近联系人
			// Does nothing when this tab is already current, so repeated taps fire no duplicate
			// onChange.
			if(tabIndex != 0){
				tabIndex = 0;
				// refTabs must run first: it hides all three views and resets every icon and
				// background, and the lines after it mark only this tab.
				refTabs();
				tabChatted.setBackgroundResource(R.drawable.bottom_menu_list_bg_selected);
				ivChatIcon.setImageResource(R.drawable.tab_weixin_pressed);
				chattedListView.setVisibility(View.VISIBLE);
				if(onTabSelectChangeListener != null)
					onTabSelectChangeListener.onChange("会话");
			}
			break;
		case R.id.tabAllFriend:
			if(tabIndex != 1){
				tabIndex = 1;
				refTabs();
				tabAllFriend.setBackgroundResource(R.drawable.bottom_menu_list_bg_selected);
				ivFrdIcon.setImageResource(R.drawable.tab_address_pressed);
				friendListView.setVisibility(View.VISIBLE);
				if(onTabSelectChangeListener != null)
					onTabSelectChangeListener.onChange("全部好友");
			}
			break;
		case R.id.tabFindFriend:
			if(tabIndex != 2){
				tabIndex = 2;
				refTabs();
				tabFindFriend.setBackgroundResource(R.drawable.bottom_menu_list_bg_selected);
				ivFindIcon.setImageResource(R.drawable.tab_find_frd_pressed);
				findFriendView.setVisibility(View.VISIBLE);
				if(onTabSelectChangeListener != null)
					onTabSelectChangeListener.onChange("找朋友");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes a tab view id, not a 0-2 position, and ignores any other value; for example,
	 * setCurTab(R.id.tabAllFriend) runs the all-friends case and sets tabIndex to 1.
	 */
	public void setCurTab(int index){
		switch (index) {
		case R.id.tabChatted:
			onClick(tabChatted);
			break;
		case R.id.tabAllFriend:
			onClick(tabAllFriend);
			break;
		case R.id.tabFindFriend:
			onClick(tabFindFriend);
			break;
		default:
			break;
		}
	}
	
	
	// 设置成默认的底色
	private void refTabs(){
		tabChatted.setBackgroundResource(R.drawable.bottom_menu_list_bg_link);
		tabAllFriend.setBackgroundResource(R.drawable.bottom_menu_list_bg_link);
		tabFindFriend.setBackgroundResource(R.drawable.bottom_menu_list_bg_link);
		
		ivChatIcon.setImageResource(R.drawable.tab_weixin_normal);
		ivFrdIcon.setImageResource(R.drawable.tab_address_normal);
		ivFindIcon.setImageResource(R.drawable.tab_find_frd_normal);
		
		chattedListView.setVisibility(View.GONE);
		friendListView.setVisibility(View.GONE);
		findFriendView.setVisibility(View.GONE);
	}
	
	/**
	 * 选中的Tab发生变化
	 */
	public void setOnTabSelectChangeListener(OnTabSelectChangeListener onTabSelectChangeListener){
		// Only one listener is kept, so a new call replaces the previous one.
		this.onTabSelectChangeListener = onTabSelectChangeListener;
	}
	
	public interface OnTabSelectChangeListener{
		public void onChange(String title);
	}
}
