/*
 * Menu of five rows, each of which opens FriendsListActivity with a title and either a prebuilt
 * friend-list URL or a search flag. One shared click listener switches on the tapped row's view
 * id. For list rows it fills a fresh URLs object's view and type fields and builds the URL with
 * URLs.getMyFriendUrl. The search row passes no URL, so FriendsListActivity shows its search bar
 * instead of loading a list.
 */
package com.renvizo.friends.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;

/**
 * 查找好友
 * 
 */
public class FindFriendsActivity extends Activity {
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A true BOTI_MODE_SUN_NIGHT selects the normal layout and false selects the night layout.
        int id = AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_find_layout
                : R.layout.night_friends_find_layout;
        setContentView(id);

        // 初始化
        RelativeLayout onlineLayout = (RelativeLayout) findViewById(R.id.friends_online_layout);
        RelativeLayout nearLayout = (RelativeLayout) findViewById(R.id.friends_near_layout);
        RelativeLayout visitorLayout = (RelativeLayout) findViewById(R.id.friends_visitor_layout);
        RelativeLayout traceLayout = (RelativeLayout) findViewById(R.id.friends_trace_layout);
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.friends_search_layout);
        onlineLayout.setOnClickListener(mOnMyClickListener);
        nearLayout.setOnClickListener(mOnMyClickListener);
        visitorLayout.setOnClickListener(mOnMyClickListener);
        traceLayout.setOnClickListener(mOnMyClickListener);
        searchLayout.setOnClickListener(mOnMyClickListener);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The intent is created before the switch, so an unmatched id still launches
            // FriendsListActivity, with no extras.
            Intent intent = new Intent(mContext, FriendsListActivity.class);
            switch (v.getId()) {
                case R.id.friends_online_layout:// 在线成员
                    // A new URLs object for each click keeps view and type values from leaking
                    // between rows.
                    URLs params1 = new URLs();
                    intent.putExtra("head_title", "在线成员");
                    params1.view = "online";
                    params1.type = "member";
                    intent.putExtra("url", URLs.getMyFriendUrl(params1));
                    break;
                case R.id.friends_near_layout:// 附近朋友
                    URLs params2 = new URLs();
                    intent.putExtra("head_title", "附近的朋友");
                    params2.view = "online";
                    params2.type = "near";
                    intent.putExtra("url", URLs.getMyFriendUrl(params2));
                    break;
                case R.id.friends_visitor_layout:// 我的访客
                    URLs params3 = new URLs();
                    intent.putExtra("head_title", "我的访客");
                    // The visitor and trace rows set only view and leave type unset.
                    params3.view = "visitor";
                    intent.putExtra("url", URLs.getMyFriendUrl(params3));
                    break;
                case R.id.friends_trace_layout:// 我的足迹
                    URLs params4 = new URLs();
                    intent.putExtra("head_title", "我的足迹");
                    params4.view = "trace";
                    intent.putExtra("url", URLs.getMyFriendUrl(params4));
                    break;
                case R.id.friends_search_layout:// 查找好友
                    intent.putExtra("head_title", "查找好友");
                    // FriendsListActivity only checks whether this extra exists with hasExtra; the
                    // boolean value is not read.
                    intent.putExtra("search", true);
                    break;
                default:
                    break;
            }
            // Started from the grandparent activity, so this activity needs two levels of parents.
            APPUtils.startActivity(mContext.getParent().getParent(), intent);
        }
    };

}
