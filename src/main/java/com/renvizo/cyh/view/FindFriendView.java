/*
 * Friend-finding menu panel that inflates a full-size layout of seven buttons and handles all
 * their clicks itself. Each click builds an explicit intent for one screen and launches it through
 * APPUtils.startActivity, passing this view's context. Clicks with any other id fall through to
 * the default case and do nothing. The view holds no state beyond its inflated layout, so it can
 * be created and shown at any time.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.app.util.APPUtils;
import com.renvizo.cyh.activity.BlacklistActivity;
import com.renvizo.cyh.activity.MyFootMarkActivity;
import com.renvizo.cyh.activity.MyVisitorActivity;
import com.renvizo.cyh.activity.NearFriendActivity;
import com.renvizo.cyh.activity.OnlinePersonActivity;
import com.renvizo.cyh.activity.SearchPersonActivity;
import com.renvizo.cyh.activity.StrangerBeFriendActivity;

public class FindFriendView extends LinearLayout
		implements View.OnClickListener {
	
	public FindFriendView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_find_friend, null);
		// The layout is inflated without a parent, so it gets explicit params here and fills this
		// view in both dimensions (-1 is MATCH_PARENT).
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		addView(view);
		
		view.findViewById(R.id.btnOnlinePerson).setOnClickListener(this);// 在线人列表
		view.findViewById(R.id.btnRequestBeFrd).setOnClickListener(this);// 陌生人请求 加为好友
		view.findViewById(R.id.btnNearFriend).setOnClickListener(this);// 附近好友
		view.findViewById(R.id.btnMyVisitor).setOnClickListener(this);// 最近访客
		view.findViewById(R.id.btnFootMark).setOnClickListener(this);// 我的足迹
		view.findViewById(R.id.btnBlackList).setOnClickListener(this);// 黑名单
		view.findViewById(R.id.btnSearchPerson).setOnClickListener(this);// 搜索人
	}

	@Override
	public void onClick(View v) {
		// Every case repeats the same two steps with a different activity class, so adding a
		// button means registering its listener in initView and adding a matching case here.
		switch (v.getId()) {
		case R.id.btnBlackList:
			Intent btnBlacklist = new Intent(getContext(), BlacklistActivity.class);
			// The intent and this view's context go to APPUtils, which performs the launch, rather
			// than calling Context.startActivity directly.
			APPUtils.startActivity(getContext(), btnBlacklist);
			break;
		case R.id.btnOnlinePerson:
			Intent onlinePerson = new Intent(getContext(), OnlinePersonActivity.class);
			APPUtils.startActivity(getContext(), onlinePerson);
			break;
		case R.id.btnRequestBeFrd:
			Intent requestBeFrd = new Intent(getContext(), StrangerBeFriendActivity.class);
			APPUtils.startActivity(getContext(), requestBeFrd);
			break;
		case R.id.btnNearFriend:
			Intent btnNearFriend = new Intent(getContext(), NearFriendActivity.class);
			APPUtils.startActivity(getContext(), btnNearFriend);
			break;
		case R.id.btnMyVisitor:
			Intent btnMyVisitor = new Intent(getContext(), MyVisitorActivity.class);// 最近访客
			APPUtils.startActivity(getContext(), btnMyVisitor);
			break;
		case R.id.btnFootMark:// 我的足迹
			Intent btnFootMark = new Intent(getContext(), MyFootMarkActivity.class);
			APPUtils.startActivity(getContext(), btnFootMark);
			break;
		case R.id.btnSearchPerson:// 搜索人
			Intent btnSearchPerson = new Intent(getContext(), SearchPersonActivity.class);
			APPUtils.startActivity(getContext(), btnSearchPerson);
			break;

		default:
			break;
		}
	}
}
