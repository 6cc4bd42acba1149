/*
 * Shows the about page: a title, and the app version filled into the app_version string. It has
 * two ways out: a back button that goes through APPUtils.closeActivity, and a slide gesture on the
 * SildingFinishLayout that calls finish directly.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.SildingFinishLayout;

/**
 * 关于
 */
public class AboutActivity extends Activity {

	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.other_about_layout);

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("关于");

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APPUtils.closeActivity(mContext);
			}
		});

		TextView versionText = (TextView) findViewById(R.id.version_text);
		versionText.setText(getResources().getString(R.string.app_version, APPUtils.getVersionName(mContext)));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so the closing page slides out to the right with
		// no enter animation for the page below.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
