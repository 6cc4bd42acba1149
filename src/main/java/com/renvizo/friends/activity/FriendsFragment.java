/*
 * Hosts MainTabActivity inside a support fragment by running it through a LocalActivityManager and
 * returning its decor view as the fragment's view. The fragment registers with AppReceiver, so
 * each notification copies LeftFragment's tag visibility onto the tag view in the hosted layout.
 * onDestroy first lets the hosted activity clean up, then unregisters, and then destroys the local
 * activities.
 */
package com.renvizo.friends.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.function.OnActivityDestoryListener;

/**
 * 好友
 * 
 */
public class FriendsFragment extends Fragment implements AppReceiver.EventHandler {
    private LocalActivityManager mLocalActivityManager;
    private ImageView mLeftHeadTagView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The true argument puts the manager in single mode, so only one hosted activity is
        // resumed at a time. dispatchCreate passes the saved state on to the hosted activities.
        mLocalActivityManager = new LocalActivityManager(getActivity(), true);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        Intent intent = new Intent(getActivity(), MainTabActivity.class);
        View view = mLocalActivityManager.startActivity("friends", intent).getDecorView();
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // 注册通知处理
        AppReceiver.ehMap.put(AppReceiver.PY_FRIENDS_FRAGMENT, this);
        // tag_view is looked up inside the hosted activity's layout, not in a layout owned by the
        // fragment.
        mLeftHeadTagView = (ImageView) view.findViewById(R.id.tag_view);
        // The initial visibility is copied only when LeftFragment has already created its tag
        // view.
        if (LeftFragment.mTagView != null) {
            mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Only the hosted activity that is currently shown gets the OnActivityDestory callback.
        Activity subActivity = mLocalActivityManager.getCurrentActivity();
        if (subActivity instanceof OnActivityDestoryListener) {
            // 销毁SubActivity
            OnActivityDestoryListener onSubDestroy = (OnActivityDestoryListener) subActivity;
            onSubDestroy.OnActivityDestory();
        }
        // 解除注册通知处理
        AppReceiver.ehMap.remove(AppReceiver.PY_FRIENDS_FRAGMENT);
        // true marks the hosted activities as finishing while they are destroyed.
        mLocalActivityManager.dispatchDestroy(true);
        super.onDestroy();
    }

    @Override
    public void onNotify(Intent intent) {
        // 接收通知处理
        mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
    }
}
