/*
 * Grid of users for one friend-list URL passed in the intent, or for a user-name search when the
 * intent has the "search" extra. In list mode onCreate starts MyTask at once. In search mode it
 * shows a search bar and waits for the search button. The button stores the keyword and switches
 * mCurrentAction to search before it starts MyTask. MyTask fetches users in the background, sets
 * mError on failure, and replaces the adapter's list on the UI thread. Tapping a user opens
 * UserProfileActivity.
 */
package com.renvizo.friends.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.UserProfileActivity;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.friends.adapter.UserItemAdapter;
import com.renvizo.friends.function.FriendsHttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用好友列表,用于我的访客等等
 * 
 */
public class FriendsListActivity extends Activity {
    /**
     * Chooses which request MyTask sends. mCurrentAction starts as ACTION_LIST and stays
     * ACTION_SEARCH after the first search.
     */
    private static final int ACTION_LIST = 0;
    private static final int ACTION_SEARCH = 1;

    private Activity mContext;
    private GridView mGridView;
    private UserItemAdapter mAdapter;
    /** 顶部 */
    private EditText mSearchEdit;
    private ImageButton mBtnSearch;
    private int mCurrentAction = ACTION_LIST;
    private boolean mSearch;
    /** 网络状态 */
    private boolean mError;
    private LinearLayout mProgressLayout;
    private EmptyView mEmptyView;
    // 点击url
    private String mUrl;
    private String mKeyword;
    private URLs mParams = new URLs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        int id = AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_friendslist_layout
                : R.layout.night_friends_friendslist_layout;
        setContentView(id);
        // 滑动退出
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        // Swiping the layout away finishes the activity.
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                mContext.finish();
            }
        });
        // 转圈progressbar
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
        // 数据为空的view
        mEmptyView = (EmptyView) findViewById(android.R.id.empty);

        // mUrl is set only when the extra is present; it is read only in list mode.
        if (getIntent().hasExtra("url")) {
            mUrl = getIntent().getStringExtra("url");
        }
        TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
        // Clears the title's background drawable and shows the title passed by the caller.
        headTitleText.setBackgroundDrawable(null);
        headTitleText.setText(getIntent().getStringExtra("head_title"));

        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mOnMyClickListener);

        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new UserItemAdapter(mContext);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);

        // 处理布局的显示隐藏
        if (getIntent().hasExtra("search")) {
            mSearch = true;
            LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
            searchLayout.setVisibility(View.VISIBLE);
            // Search mode starts no task, so the spinner is hidden until the first search runs.
            mProgressLayout.setVisibility(View.GONE);
            // 顶部
            mSearchEdit = (EditText) findViewById(R.id.search);
            mBtnSearch = (ImageButton) findViewById(R.id.btn_search);
            mBtnSearch.setOnClickListener(mOnMyClickListener);
        }
        else {
            // List mode loads immediately from mUrl.
            new MyTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 添加切换动画
        this.overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    APPUtils.closeActivity(mContext);
                    break;
                case R.id.btn_search:
                    String keyword = mSearchEdit.getText().toString();
                    // An empty keyword only shows a toast and starts no task; a keyword of only
                    // spaces still goes through.
                    if ("".equals(keyword) || keyword == null) {
                        APPUtils.toast(mContext, "请输入用户名搜索");
                        break;
                    }
                    mKeyword = mSearchEdit.getText().toString();
                    // Switching the mode before execute makes doInBackground build the search URL
                    // instead of using mUrl.
                    mCurrentAction = ACTION_SEARCH;
                    new MyTask().execute();
                    APPUtils.showSoftInput(mContext, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the user's uid is passed to the profile screen.
            User user = (User) mAdapter.getItem(position);
            Intent intent = new Intent(mContext, UserProfileActivity.class);
            intent.putExtra("uid", user.uid);
            startActivity(intent);
            FriendsListActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    };

    private class MyTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Each run starts with a new empty list, so a failed request leaves it empty.
         */
        private List<User> userList = new ArrayList<User>();

        @Override
        protected void onPreExecute() {
            mError = false;
            // The spinner is shown for every run, including each new search, and hidden again in
            // onPostExecute.
            mProgressLayout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // 获取数据
                if (mCurrentAction == ACTION_LIST) {// 列表
                    userList = FriendsHttpApi.getFriend(mUrl, 1);
                }
                else {// 搜索
                    // The keyword is copied into the shared mParams for each search before the URL
                    // is built.
                    mParams.keyword = mKeyword;
                    userList = FriendsHttpApi.getFriend(URLs.getMyFriendUrl(mParams), 1);
                }
            }
            catch (Exception e) {
                // The failure flag is read on the UI thread in onPostExecute; the log line records
                // the activity's class name under the "error" tag.
                mError = true;
                Log.i("error", mContext.getLocalClassName());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (mError) {
                APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
            }
            mProgressLayout.setVisibility(View.GONE);
            // The list is always replaced, so a failed or empty search clears earlier results and
            // shows the empty view.
            mAdapter.setList(userList);
            mAdapter.notifyDataSetChanged();
            mEmptyView.setVisibility(userList.size() > 0 ? View.GONE : View.VISIBLE);
            super.onPostExecute(result);
        }
    }

}
