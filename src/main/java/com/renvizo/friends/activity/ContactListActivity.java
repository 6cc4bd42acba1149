/*
 * Shows the logged-in user's contacts in a pull-to-refresh list with an alphabetic side index.
 * Contacts come from the local user database, and the server is used when the database is empty or
 * a refresh is requested. Startup, pull-to-refresh and notifications all go through getData, which
 * either sends a logged-out user to the login screen or runs MyTask. After the first onNotify,
 * getData stops checking the login state. A long press removes a contact locally at once, then
 * runs MyTask in delete mode for the server. MyTask reports failure through the shared mError
 * flag.
 */
package com.renvizo.friends.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.friends.adapter.ContactAdapter;
import com.renvizo.friends.common.PinyinComparator;
import com.renvizo.friends.function.FriendsHttpApi;
import com.renvizo.friends.widget.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人
 * 
 */
public class ContactListActivity extends Activity implements AppReceiver.EventHandler {

    /**
     * This activity itself, used as the context for the adapter, intents and inflating views.
     */
    private Activity mContext;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private EmptyView mEmptyView;
    /** 网络状态 */
    private boolean mError;
    private LinearLayout mProgressLayout;
    private ContactAdapter mAdapter;
    /**
     * An empty URLs object, turned into the friend-list URL when MyTask has to fetch contacts from
     * the server.
     */
    private URLs mParams = new URLs();
    /** sidebar */
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private SideBar mIndexBar;

    /**
     * Delete mode marker, shared by MyTask's action field and mCurrentActiion; 0 means load mode.
     */
    private static final int ACTION_DELFRIEND = 1;
    /**
     * Set to ACTION_DELFRIEND just before a delete task starts and reset to 0 when that task
     * finishes.
     */
    private int mCurrentActiion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A true BOTI_MODE_SUN_NIGHT selects the normal layout and false selects the night layout.
        int id = AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.friends_contact_layout
                : R.layout.night_friends_contact_layout;
        setContentView(id);
        // 转圈progressbar
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
        // 数据为空的view
        mEmptyView = (EmptyView) findViewById(android.R.id.empty);
        // 上拉下拉listview
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // Pull-to-refresh always passes "refresh", so MyTask goes to the server even when the
        // database already holds contacts.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getData("refresh");
            }
        });
        mListView = mPullRefreshListView.getRefreshableView();

        mIndexBar = (SideBar) findViewById(R.id.sideBar);
        mIndexBar.setListView(mListView);
        // The window manager is taken from getParent(), so this activity has to run embedded in a
        // parent activity.
        mWindowManager = (WindowManager) getParent().getSystemService(Context.WINDOW_SERVICE);
        mDialogText = (TextView) LayoutInflater.from(mContext).inflate(R.layout.friends_list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The letter overlay is added as its own window, not focusable or touchable, so touches
        // pass through to the list; SideBar shows and hides it and onDestroy must remove it.
        mWindowManager.addView(mDialogText, lp);
        mIndexBar.setTextView(mDialogText);

        // ListView的adapter
        mAdapter = new ContactAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // 用户条目点击动作
        mListView.setOnItemClickListener(mOnItemClickListener);
        // 用户条目长按动作
        mListView.setOnItemLongClickListener(new ItemLongClickListener());
        // 注册通知处理
        AppReceiver.ehMap.put(AppReceiver.PY_CONTACTLIST_ACTIVITY, this);
        // 获取数据
        getData(null);
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay window added in onCreate, which would otherwise stay attached after
        // the activity is gone.
        mWindowManager.removeView(mDialogText);
        // Unregisters only if the map still points at this instance, so a newer instance
        // registered under the same key is kept.
        if (AppReceiver.ehMap.get(AppReceiver.PY_CONTACTLIST_ACTIVITY) == this) {
            AppReceiver.ehMap.remove(AppReceiver.PY_CONTACTLIST_ACTIVITY);
        }
        super.onDestroy();
    }

    /**
     * A null loadmode reuses the cached contacts unless the database is empty, and "refresh"
     * always refetches from the server.
     */
    private void getData(String loadmode) {
        // 判断用户是否登陆没有则弹出登陆框;联系人只在登录后可以访问,其他模块可以在不登录访问
        if (!AppContext.isLogin() && !isNotify) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setAction("com.renvizo.broadcast.py.contactlist.notify");
            // 从LoingActivity回来
            APPUtils.startActivity(mContext.getParent().getParent(), intent);
        }
        else {
            new MyTask(loadmode).execute();
        }
    }

    /**
     * Becomes true on the first onNotify and is never reset, so from then on getData skips the
     * login check.
     */
    private boolean isNotify = false;

    /**
     * 自定义广播接收器
     * 
     * @param intent
     */
    @Override
    public void onNotify(Intent intent) {
        // Set before getData so that this call runs MyTask even if AppContext.isLogin() still
        // returns false.
        isNotify = true;
        // 刷新联系人
        String actionType = intent.getStringExtra("action_type");
        // 强制刷新，删除掉原先的数据再获取
        if ("reload".equals(actionType)) {
            // Only "reload" forces a server fetch; any other value, including a missing extra,
            // uses cached contacts when there are any.
            getData("refresh");
        }
        else {
            getData(null);
        }
        Log.i("chat", "ContactListActivity收到通知了");
    }

    /**
     * 用户条目点击监听器
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
            User user = (User) mAdapter.getItem(postion);
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("user", user);
            // Started from the grandparent activity, so this activity needs two levels of parents.
            APPUtils.startActivity(mContext.getParent().getParent(), intent);
        }
    };

    /**
     * 长按用户条目删除该用户
     */
    private final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // The dialog is built on the parent activity; the position captured at the long press
            // is used when the user confirms.
            new AlertDialog.Builder(mContext.getParent()).setTitle("删除联系人")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            User user = (User) mAdapter.getItem(position);
                            // 删除数据库和当前
                            AppContext.getInstance().getUserDB().delUser(user.uid);
                            // The empty view follows the database count after the deletion, not
                            // the adapter's list.
                            int count = AppContext.getInstance().getUserDB().getUserList().size();
                            mEmptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                            mAdapter.getList().remove(user);
                            mAdapter.notifyDataSetChanged();

                            // 删除远程服务器
                            mCurrentActiion = ACTION_DELFRIEND;
                            // The local removal above is kept even if this server request fails; a
                            // failure only shows a toast.
                            new MyTask(user.uid).execute();
                        }
                    }).setNegativeButton("取消", null).show();
            return true;
        }
    }

    /**
     * One task class serves two jobs, chosen by the constructor: loading contacts, or deleting
     * delUid on the server. The result is always null; the outcome travels through mError and
     * userList.
     */
    private class MyTask extends AsyncTask<Void, Void, String[]> {
        /**
         * With the no-argument or String constructor, action stays 0 and the task loads contacts;
         * only the int constructor selects delete mode.
         */
        private String loadmode;
        int delUid;
        int action;

        public MyTask() {
        }

        public MyTask(int delUid) {
            this.delUid = delUid;
            this.action = ACTION_DELFRIEND;
        }

        public MyTask(String loadmode) {
            this.loadmode = loadmode;
        }

        /**
         * Filled only in load mode. If an exception is thrown before the final copy loop, it stays
         * empty.
         */
        List<User> userList = new ArrayList<User>();

        @Override
        protected void onPreExecute() {
            // Reset on the UI thread before the background work, so an earlier failure does not
            // carry into this run.
            mError = false;
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            try {

                // 获取数据
                if (action != ACTION_DELFRIEND) { // 默认获取好友
                    List<User> userListTemp = new ArrayList<User>();
                    userListTemp = AppContext.getInstance().getUserDB().getUserList();
                    // For example, with 0 cached users the server is asked; with 12 cached users
                    // and a null loadmode the 12 are used without any network call.
                    if (userListTemp.size() <= 0 || "refresh".equals(loadmode)) {
                        userListTemp = FriendsHttpApi.getFriend(URLs.getMyFriendUrl(mParams), 1);
                        // Clearing runs only after getFriend returns, so a failed fetch jumps to
                        // the catch and leaves the old cached contacts in place.
                        AppContext.getInstance().getUserDB().delAllUser();
                        for (User u : userListTemp) {
                            // Each fetched contact is stored under the current user's uid.
                            AppContext.getInstance().getUserDB().saveUser(AppContext.getUserInfo().uid, u);
                        }
                    }

                    // 转成数组
                    int len = userListTemp.size();
                    // Copied into an array for Arrays.sort with PinyinComparator, then added back
                    // to userList in sorted order.
                    User[] users = new User[len];
                    for (int i = 0; i < len; i++) {
                        users[i] = userListTemp.get(i);
                    }
                    Arrays.sort(users, new PinyinComparator());
                    for (User u : users) {
                        userList.add(u);
                    }
                }
                else if (action == ACTION_DELFRIEND) {// 请求删除好友
                    Map<String, String> postParams = new HashMap<String, String>();
                    // The formhash comes from the BBS preferences and is an empty string when none
                    // is stored.
                    postParams.put("formhash", PrefUtil.getBBSPref(mContext).getString("formhash", ""));
                    postParams.put("friendsubmit", "true");
                    CustomerHttpClient.postData(URLs.postDelFriendUrl(delUid), postParams);
                }

            }
            catch (Exception e) {
                mError = true;
                e.printStackTrace();
            }
            // Always null; callers read the outcome from mError and userList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The failure toast shows in both modes.
            if (mError) {
                APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
            }
            // Delete mode leaves the list alone, because the long-press handler already updated
            // the adapter and the empty view.
            if (action == ACTION_DELFRIEND) {
                mCurrentActiion = 0;
            }
            else {
                mPullRefreshListView.onRefreshComplete();
                mProgressLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(userList.size() > 0 ? View.GONE : View.VISIBLE);
                // After a failed load userList is empty, so the adapter is cleared and the empty
                // view shows.
                mAdapter.setList(userList);
                mAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
