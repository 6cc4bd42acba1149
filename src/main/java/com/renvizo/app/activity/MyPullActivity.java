/*
 * Shows a pull-to-refresh list of news items, loaded page by page from a remote list endpoint, and
 * opens a detail screen for a tapped item. onCreate wires up the list and then starts either a
 * pull refresh or a reload, depending on the stored refresh time. Both paths run MyTask, and so
 * does scrolling to the bottom. MyTask fetches on a background thread; back on the UI thread it
 * replaces or extends datas, hides the loading footer, sets the empty view, and re-arms loadFinish
 * and datasHasMoreData, which ScrollListener checks before asking for another page. mPage, mParams
 * and isError are shared by every task run.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.News;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.news.activity.NewsDescActivity;
import com.renvizo.news.adapter.NewsListAdapter;
import com.renvizo.news.function.NewsHttpApi;

import java.util.ArrayList;
import java.util.List;

public class MyPullActivity extends Activity {
	private Activity myActivity;
	private EmptyView mEmptyView;
	private ListView mListView;
	private LinearLayout mProgressLayout;
	private PullToRefreshListView mPullRefreshListView;
	private NewsListAdapter mAdapter;
	/**
	 * Rows currently shown. A refresh or reload replaces this list with the fetched one and a
	 * load-more appends to it; either way the list is handed to the adapter again.
	 */
	private List<News> datas = new ArrayList<News>();
	private URLs mParams = new URLs();
	/**
	 * Page last requested. A refresh sets it to 1, and each load-more raises it by one before the
	 * request, so a failed load-more still moves it forward.
	 */
	private int mPage = 1;
	private boolean loadFinish;
	/**
	 * True only when the last fetch returned exactly 20 items. For example, 20 keeps load-more
	 * enabled, while 13 or 0 stops it until the next refresh or reload.
	 */
	private boolean datasHasMoreData;
	private View mFooter;
	/**
	 * Set by the background step on any exception and read in onPostExecute. Because it is an
	 * activity field, it is shared by all running tasks, and each task resets it when it starts.
	 */
	private boolean isError = false;
	private View.OnClickListener myListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(myActivity);
				return;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myActivity = this;
		
		// The flag picks the day or the night layout; the footer inflated below makes the same
		// choice.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ?
				R.layout.common_back_refresh_list_layout :
					R.layout.night_common_back_refresh_list_layout);
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						myActivity.finish();
					}
				});
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mProgressLayout.setVisibility(View.GONE);		
		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("消息列表");
		headTitleText.setBackgroundDrawable(null);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this.myListener);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				new MyTask("refresh").execute();
			}
		});
		mPullRefreshListView.setOnReloadListener(new PullToRefreshBase.OnReloadListener() {
			public void onReload() {
				new MyTask().execute();
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new NewsListAdapter(myActivity);
		mFooter = myActivity.getLayoutInflater().inflate(
				AppContext.BOTI_MODE_SUN_NIGHT ?
				R.layout.common_loading_more : 
					R.layout.night_common_loading_more, null);
		// Adding the footer before setAdapter makes the list wrap the adapter, so the footer can
		// be added and removed later. It is then taken off until a load-more needs it.
		mListView.addFooterView(mFooter);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooter);
		mListView.setOnItemClickListener(new ItemClickListener());
		mListView.setOnScrollListener(new ScrollListener());
		PrefUtil.saveBotiPref(myActivity, "tag_pull", Boolean.valueOf(false));		
		final long timestamp = getRefreshTimeStamp();
		mPullRefreshListView.setTimestamp(timestamp);
		// A stored time that passes isCanRefresh starts a pull refresh (page 1, last argument 5).
		// Otherwise a reload runs, which requests with mParams as they stand and last argument 6.
		if(APPUtils.isCanRefresh(timestamp)){
			mPullRefreshListView.setRefreshing();
		}else{
			mPullRefreshListView.setReload();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	/**
	 * On first use, when the stored value is 0 or less, this seeds the pref with the current time
	 * but still returns the value it read, so onCreate sees 0 that first time.
	 */
	private long getRefreshTimeStamp() {
		long timestamp = PrefUtil.getRefreshPref(myActivity).getLong("news_pull", 0L);
		if(timestamp <= 0L){
			saveRefreshTimeStamp();
		}
		return timestamp;
	}

	private long saveRefreshTimeStamp() {
		long currentTimeMillis = System.currentTimeMillis();
		PrefUtil.saveRefreshPref(myActivity, "news_pull", currentTimeMillis);
		return currentTimeMillis;
	}

	private final class ItemClickListener implements
			AdapterView.OnItemClickListener {
		private ItemClickListener() {
		}

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Taps on the loading footer are ignored. Any other row's News object is passed to the
			// detail screen as the "obj" extra.
			if (view == mFooter) {
				return;
			}
			News news = (News) mAdapter.getItem(position);
			Intent localIntent = new Intent(myActivity, NewsDescActivity.class);
			localIntent.putExtra("obj", news);
			APPUtils.startActivity(myActivity, localIntent);
		}
	}
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		private String loadmode;

		public MyTask() {
		}

		public MyTask(String loadmode) {
			this.loadmode = loadmode;
		}

		private List<News> news = new ArrayList<News>();

		protected void onPreExecute() {
			isError = false;
			super.onPreExecute();
		}
		/**
		 * Each mode calls the same URL builder with a different page and last argument. An
		 * exception leaves news as the empty list, so onPostExecute still takes its normal path.
		 */
		protected String[] doInBackground(Void... params) {
			try {
				if (("refresh".equals(this.loadmode))) {
					mPage = 1;
					mParams.page = mPage;
					news = NewsHttpApi.getNewsPullList(URLs.getNewsPullListUrl(mParams), 5);
				}else if(("loadmore".equals(this.loadmode))){
					mParams.page = ++mPage;
					news = NewsHttpApi.getNewsPullList(URLs.getNewsPullListUrl(mParams), 1);
				}else{
					news = NewsHttpApi.getNewsPullList(URLs.getNewsPullListUrl(mParams), 6);
				}
			} catch (Exception e) {
				isError = true;
				e.printStackTrace();
				Log.i("error", myActivity.getLocalClassName());
			}
			return null;
		}

		protected void onPostExecute(String[] result) {
			if (isError) {
				APPUtils.toast(myActivity, myActivity.getResources().getString(R.string.loading_fail));
			}
			// The new time is saved and shown only after a pull refresh, and only when
			// onRefreshComplete returns true.
			if (mPullRefreshListView.onRefreshComplete()) {
				if("refresh".equals(loadmode)){
					mPullRefreshListView.setTimestamp(saveRefreshTimeStamp());
				}				
			}
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}
			loadFinish = true;
			// After a failed load-more, news is empty (0 is not 20), so this turns false and
			// scrolling will not ask for more until the next refresh or reload.
			datasHasMoreData = news.size()==20 ? true:false;			
			if (("loadmore".equals(this.loadmode))) {
				datas.addAll(news);
				mAdapter.setList(datas);
				mAdapter.notifyDataSetChanged();				
			} else {
				// The list the adapter holds is cleared before the field points at the fetched
				// one. The adapter then gets the new list and the view returns to the top.
				datas.clear();
				datas = news;			
				mAdapter.setList(datas);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
			}
			mEmptyView.setVisibility(datas.size()>0 ? View.GONE : View.VISIBLE);
			super.onPostExecute(result);
		}
	}
	/**
	 * Starts load-more when the last row is visible. loadFinish is false until the first task
	 * completes and is cleared before each load-more, so only one runs at a time. If
	 * isIntentAvailable fails, it stays true and no load-more starts.
	 */
	private final class ScrollListener implements AbsListView.OnScrollListener {
		private ScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			int lastItemid = mListView.getLastVisiblePosition();
			if (lastItemid + 1 == totalItemCount) {
				if (datasHasMoreData) {
					if (loadFinish) {
						if (APPUtils.isIntentAvailable(myActivity)) {
							loadFinish=false;
							if (mListView.getFooterViewsCount() <= 0) {
								mListView.addFooterView(mFooter);
							}
							new MyTask("loadmore").execute();
						}
					}
				}
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
}
