/*
 * Lists the user's saved news subscriptions and links to the screen where every category can be
 * subscribed. onResume starts MyTask each time the screen comes to the front. The task reads the
 * rows from NewsSubscribeDAO off the main thread, then binds them to a fresh NewsSubscribeAdapter,
 * so returning from NewsSubscribeAllActivity shows the current subscriptions. The back button, the
 * up view and the sliding gesture each close the screen.
 */
package com.renvizo.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.news.adapter.NewsSubscribeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsSubscribeActivity extends Activity{
    
    private Activity mContext;
    /**
     * Null until the first task finishes; filled on the background thread and read in
     * onPostExecute.
     */
    private List<Subscribe> mSubscribeList = null;	
    private NewsSubscribeAdapter  mSubscribeAdapter;
    /**
     * Reset at the start of each run and set when the database query throws.
     */
    private boolean mError;
    private ListView mListView;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			setContentView(R.layout.news_subscribe_main_layout);
		}
		else {
			setContentView(R.layout.night_news_subscribe_main_layout);
		}
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new com.renvizo.app.widget.SildingFinishLayout.OnSildingFinishListener() {
			
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});
		
		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("订阅新闻");
		headTitleText.setBackgroundDrawable(null);
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnMyClickListener);
		
		FrameLayout subscribeTextLayout = (FrameLayout) findViewById(R.id.subscribe_text_layout);
		subscribeTextLayout.setOnClickListener(mOnMyClickListener);
		
		ImageView upView = (ImageView) findViewById(R.id.up_view);
		upView.setOnClickListener(mOnMyClickListener);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default closing transition with a slide to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onResume() {
		// Runs on every resume, the first one after onCreate included, so the list is rebuilt each
		// time the screen returns.
		new MyTask().execute();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    private class MyTask extends AsyncTask<Void, Void, String[]> {
		
		@Override
		protected void onPreExecute() {
			mError = false;
			super.onPreExecute();
		}
		
		@Override
		protected String[] doInBackground(Void... params) {	

			try {
				NewsSubscribeDAO dao = new NewsSubscribeDAO(mContext);
				// If the query throws, the list keeps its previous value, which is null on the
				// first run, and the failure toast is shown.
				mSubscribeList = dao.queryForList();
			} 
			catch (Exception e) {
				mError = true;	
				e.printStackTrace();
			}		
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			
			if(mError){
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			
			// The list view is looked up and a new adapter is built on every run, so rows from an
			// earlier load never linger.
			mListView = (ListView) findViewById(R.id.base_list);
			mSubscribeAdapter = new NewsSubscribeAdapter(mContext);
			mListView.setAdapter(mSubscribeAdapter);
			mSubscribeAdapter.setList(mSubscribeList);
			
			super.onPostExecute(result);
		}
	}
    
    public final  View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.btn_back:
                    APPUtils.closeActivity(mContext);
                    break;
                case R.id.up_view:
                    APPUtils.closeActivity(mContext);
                    break;
                case R.id.subscribe_text_layout:
                    // Opens the full category list; this screen reloads its subscriptions in
                    // onResume once that one closes.
                    intent = new Intent(mContext, NewsSubscribeAllActivity.class);
                    APPUtils.startActivity(mContext, intent);
                    break;  
               
                default:
                    break;
            }
        }
    };
}
