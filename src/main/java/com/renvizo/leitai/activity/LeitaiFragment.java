/*
 * Embeds MainTabActivity as this fragment's view through a LocalActivityManager, and keeps a tag
 * indicator in that view matching LeftFragment's tag. onCreateView replaces any earlier manager,
 * starts the activity under id "leitai" and registers for AppReceiver events. onNotify copies the
 * visibility of LeftFragment.mTagView. onDestroy notifies the hosted activity, destroys the
 * manager and unregisters.
 */
package com.renvizo.leitai.activity;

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

public class LeitaiFragment extends Fragment implements AppReceiver.EventHandler{
    private Activity mContext;

    private LocalActivityManager mLocalActivityManager;
    private ImageView mLeftHeadTagView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Destroys the activities hosted for an earlier view before the manager is replaced.
        if (mLocalActivityManager != null) {
            mLocalActivityManager.dispatchDestroy(true);
        }
        mLocalActivityManager = new LocalActivityManager(mContext, true);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        
        Intent intent = new Intent(mContext, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        View view = mLocalActivityManager.startActivity("leitai", intent).getDecorView();
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        // Registers under key LT_LEITAI_FRAGMENT for AppReceiver events; onDestroy removes the same key.
        AppReceiver.ehMap.put(AppReceiver.LT_LEITAI_FRAGMENT, this);
        mLeftHeadTagView = (ImageView) view.findViewById(R.id.tag_view);
        // Copies the visibility only when LeftFragment's tag view exists.
        if(LeftFragment.mTagView != null){
            mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
        }
        return view;
    }
    
    @Override
    public void onDestroy() {
        // Only a hosted activity implementing OnActivityDestoryListener is told before the manager
        // destroys it.
        Activity subActivity = mLocalActivityManager.getCurrentActivity();
        if (subActivity instanceof OnActivityDestoryListener) {
            OnActivityDestoryListener listener = (OnActivityDestoryListener)subActivity;
            listener.OnActivityDestory();
        }
        mLocalActivityManager.dispatchDestroy(true);
        AppReceiver.ehMap.remove(AppReceiver.LT_LEITAI_FRAGMENT);
        super.onDestroy();
    }

    @Override
    public void onNotify(Intent intent) {
        mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
    }
}
