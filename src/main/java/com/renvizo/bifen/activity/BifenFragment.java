/*
 * Hosts MainTabActivity inside a support fragment by running it through a LocalActivityManager and
 * returning that activity's decor view as the fragment's view. While the fragment is alive it is
 * registered in AppReceiver.ehMap, so broadcasts copy the left menu tag view's visibility onto the
 * tag view in the embedded layout. onDestroy removes the registration and tears the embedded
 * activity down.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.function.OnActivityDestoryListener;

/**
 * Shows MainTabActivity embedded inside this fragment and keeps its head tag in step with the left
 * menu's tag, listening under event key BF_BIFEN_FRAGMENT.
 */
public class BifenFragment extends Fragment implements AppReceiver.EventHandler{
	private Activity mContext;
	private LocalActivityManager mLocalActivityManager;
	private ImageView mLeftHeadTagView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		// The manager runs in single mode. dispatchCreate has to come before startActivity so the
		// embedded activity gets the saved state.
		mLocalActivityManager = new LocalActivityManager(mContext, true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		Intent mainIntent = new Intent(mContext, MainTabActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id "bifen" names the embedded activity within this manager. Its window's decor view
		// becomes this fragment's whole view.
		Window subActivity = mLocalActivityManager.startActivity("bifen", mainIntent);
		View view = subActivity.getDecorView();
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		AppReceiver.ehMap.put(AppReceiver.BF_BIFEN_FRAGMENT, this);
		mLeftHeadTagView=(ImageView) view.findViewById(R.id.tag_view);
		// The left menu's tag view may not exist yet, so the first sync is skipped when it is
		// null.
		if (LeftFragment.mTagView!=null) {
			mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
		}
		return view;
	}
	@Override
	public void onNotify(Intent intent) {
		mLeftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
	}
	@Override
	public void onDestroy() {
		// The embedded activity runs its own teardown callback before the manager destroys it with
		// finishing set to true.
		Activity subActivity = mLocalActivityManager.getCurrentActivity();
		if(subActivity instanceof OnActivityDestoryListener) {
			OnActivityDestoryListener listener = (OnActivityDestoryListener)subActivity;
			listener.OnActivityDestory();
		}
		AppReceiver.ehMap.remove(AppReceiver.BF_BIFEN_FRAGMENT);
		mLocalActivityManager.dispatchDestroy(true);
		super.onDestroy();
	}

}
