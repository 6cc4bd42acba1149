/*
 * Shows a news search screen that switches one ListView between the saved keyword history and
 * paged search results. Every load runs through MyTask, whose mode string picks the work: "clear"
 * reads the history from NewsSearchDAO, "search" stores the keyword and fetches the first page,
 * and "loadmore" fetches the next page with the same parameters. Background work fills the task's
 * own lists and the shared mError flag. onPostExecute then swaps the adapter, item-click listener
 * and footer to match the mode. ScrollListener starts a load-more only while mHasData and
 * mLoadFinish are both true, and MyTask sets them after each load.
 */
package com.renvizo.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.db.NewsSearchDAO;
import com.renvizo.app.model.News;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.news.adapter.NewsHistoryAdapter;
import com.renvizo.news.adapter.NewsSearchAdapter;
import com.renvizo.news.function.NewsHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchActivity extends Activity{
	
	private Activity mContext;
	private EditText mSearchEdit;
	private ImageButton mBtnSearch, mBtnClear;
	private ListView mListView;
	private NewsSearchAdapter mNewsSearchAdapter;
	private NewsHistoryAdapter mNewsHistoryAdapter;
	private View mFooter;
	private EmptyView mEmptyView;    
	private LinearLayout mProgressLayout;
	/**
	 * True when the last load returned exactly 20 items, which is taken to mean more pages may
	 * follow.
	 */
	private boolean mHasData;
	/**
	 * Cleared by ScrollListener when it starts a load-more and set again when a load ends, so page
	 * requests never overlap.
	 */
	private boolean mLoadFinish;
	/**
	 * Rows shown by the search adapter; a search replaces them and each load-more appends to them.
	 */
	private List<News> mData = new ArrayList<News>();
	/**
	 * Number of the last page requested; each search resets it to 1.
	 */
	private int mPage = 1;
	/**
	 * Keeps the keyword between a search and its later load-more calls, so paging continues the
	 * last searched keyword even if the text box has changed since.
	 */
	private URLs mParams = new URLs();
	/**
	 * Shared by every MyTask run: reset in onPreExecute, set on failure, and read by onPostExecute
	 * and by ScrollListener to allow a retry.
	 */
	private boolean mError;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// A true flag selects the day layout and false the night one; the footer inflated below
		// follows the same flag.
		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			setContentView(R.layout.news_search_layout);
		}
		else {
			setContentView(R.layout.night_news_search_layout);
		}
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new com.renvizo.app.widget.SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});
		
		mProgressLayout = (LinearLayout) this.findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mEmptyView.setNewsImage();
		
		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("搜索新闻");
		headTitleText.setBackgroundDrawable(null);
		
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mOnMyClickListener);
		
		mBtnSearch = (ImageButton) findViewById(R.id.btn_search);
		mBtnClear = (ImageButton) findViewById(R.id.btn_clear);
		mSearchEdit = (EditText) findViewById(R.id.search);
		mSearchEdit.clearFocus();
		mBtnSearch.setOnClickListener(mOnMyClickListener);
		mBtnClear.setOnClickListener(mOnMyClickListener);
		
		mListView = (ListView) findViewById(android.R.id.list);
		// Inflated once and reused; it is attached while a page loads and detached when the load
		// ends.
		mFooter = getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ?  R.layout.common_loading_more : R.layout.night_common_loading_more, null);
		
		mNewsSearchAdapter = new NewsSearchAdapter(mContext);
		mNewsHistoryAdapter = new NewsHistoryAdapter(mContext);
		
		mListView.setAdapter(mNewsSearchAdapter);
		// The screen opens on the keyword history, not on search results.
		new MyTask("clear").execute();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * One instance per action, and its mode string ("search", "loadmore" or "clear") picks the
	 * branch in every callback; results pass from doInBackground to onPostExecute through the
	 * task's fields.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]>{
		
		private String loadmode;
		private List<News> newsList;
		private List<String> historyList;

		public MyTask(String loadmode){
			this.loadmode = loadmode;
		}
		
		@Override
		protected void onPreExecute() {
			mError = false;
			
			if("search".equals(loadmode)){
				mProgressLayout.setVisibility(View.VISIBLE);
			}
			
			super.onPreExecute();
		}
		
		@Override
		protected String[] doInBackground(Void... params) {
			// Starts as an empty list so onPostExecute can read its size in every mode, including
			// "clear" and after a failed request.
			newsList = new ArrayList<News>();
			newsList.clear();
			
			try {
				if("search".equals(loadmode)){
					String searchValue = mSearchEdit.getText().toString();				
					
					mPage = 1;
					mParams.clear();				
					mParams.keyword = searchValue;
					
					NewsSearchDAO dao = new NewsSearchDAO(mContext);
					// Deleting before adding keeps a single history row per keyword however often
					// it is searched.
					if(dao.isExistsByKeywords(searchValue)){
						dao.deleteByFild("keywords", searchValue);
					}
					dao.add(searchValue);				
					
					newsList = NewsHttpApi.getNewsSearch(URLs.getNewsSearchUrl(mParams), 1);
				}
				else if("loadmore".equals(loadmode)){
					// The page is advanced before the request; the catch block below steps it back
					// on failure.
					mPage = mPage + 1;				
					mParams.page = mPage;
					
					newsList = NewsHttpApi.getNewsSearch(URLs.getNewsSearchUrl(mParams), 1);
				}
				else if("clear".equals(loadmode)){
					NewsSearchDAO dao = new NewsSearchDAO(mContext);
					historyList = dao.queryForList();
				}
			} 
			catch (Exception e) {
				mError = true;	
				e.printStackTrace();
				
				Log.i("error", mContext.getLocalClassName());
				// A failed page is not counted, so the next load-more asks for the same page again.
				if("loadmore".equals(loadmode)){
					mPage = mPage - 1;
				}
			}		
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			
			if (mError) {
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			
			// Re-enables scroll-triggered paging, which ScrollListener turns off while a page
			// loads. After a failed load-more it stays off until the user scrolls again.
			if (!(mError && "loadmore".equals(loadmode))) {
				mLoadFinish = true;
				// For example, 20 results turn paging on, while 13 turn it off; in "clear" mode
				// the list is empty, so a history view never pages even though the last
				// ScrollListener stays attached.
				mHasData = newsList.size() == 20 ? true : false;
			}
			
			if("search".equals(loadmode)){
				mProgressLayout.setVisibility(View.GONE);
				// The empty view appears only when a search succeeded with no results; a failed
				// search shows just the toast.
				mEmptyView.setVisibility(newsList.size() > 0 || mError ? View.GONE : View.VISIBLE);
				
				// Adding the footer before setAdapter and removing it afterwards makes the list
				// wrap its adapter, which older Android versions require before ScrollListener can
				// add the footer later.
				mListView.addFooterView(mFooter);
				mListView.setAdapter(null);
				mListView.setAdapter(mNewsSearchAdapter);
				mListView.removeFooterView(mFooter);
				
				mListView.setOnItemClickListener(mOnNewsItemClickListener);
				// A fresh listener replaces the one from any earlier search.
				mListView.setOnScrollListener(new ScrollListener());
				
				mData.clear();
				// Takes over the task's list object itself rather than copying its items.
				mData = newsList;
				
				mNewsSearchAdapter.setList(mData);
				mNewsSearchAdapter.notifyDataSetChanged();
			}
			else if("loadmore".equals(loadmode)){				
				// Appends the new page; the footer is removed whether or not the request failed.
				mData.addAll(newsList);
				
				mNewsSearchAdapter.setList(mData);
				mNewsSearchAdapter.notifyDataSetChanged();	
				
				if(mListView.getFooterViewsCount() > 0){
					mListView.removeFooterView(mFooter);
				}
			}
			else if("clear".equals(loadmode)){
				mProgressLayout.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
				// Empties the box; tapping a history row fills it again.
				mSearchEdit.setText("");
				
				mListView.setAdapter(null);
				mListView.setAdapter(mNewsHistoryAdapter);
				
				mListView.setOnItemClickListener(mOnHistoryItemClickListener);
				
				mNewsHistoryAdapter.setList(historyList);
				mNewsHistoryAdapter.notifyDataSetChanged();
			}
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Loads the next page when the last row, including any footer, becomes visible. mLoadFinish
	 * stays false until the running task finishes, so repeated scroll events start only one
	 * request. After a failed load-more it stays false until the user touches the list to scroll.
	 */
	private final class ScrollListener implements AbsListView.OnScrollListener {

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			final int lastItemid = mListView.getLastVisiblePosition();
			
			// Fires when the last row is on screen. For example, with 20 rows and no footer, the
			// last visible position is 19 and 19 + 1 equals the total of 20.
			if((lastItemid + 1) == totalItemCount){
				if (mHasData && mLoadFinish) {
					if (APPUtils.isIntentAvailable(mContext)) {
						mLoadFinish = false;
						// The footer may still be attached from an earlier load, so it is never
						// added twice.
						if (mListView.getFooterViewsCount() <= 0) {
							mListView.addFooterView(mFooter);
						}
						new MyTask("loadmore").execute();
					}
				}
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && mError && !mLoadFinish) {
				mLoadFinish = true;
			}
		}
	}
	
	private AdapterView.OnItemClickListener mOnNewsItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// The loading footer is a list row too, but it has no news item behind it.
			if (view == mFooter) {
				return;
			}
			// The list adds no header views, so the clicked position indexes the adapter directly.
			News news = (News) mNewsSearchAdapter.getItem(position);
			
			Intent intent = new Intent(mContext, NewsDescActivity.class);
			intent.putExtra("obj", news);
			APPUtils.startActivity(mContext, intent);			
		}
	};
	
	private AdapterView.OnItemClickListener mOnHistoryItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			
			// Hides the soft keyboard before the results replace the history.
			if (getCurrentFocus() != null) {
	            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
			
			// History rows hold the keyword strings themselves.
			String name = (String) mNewsHistoryAdapter.getItem(position);
			mSearchEdit.setText(name);
			
			new MyTask("search").execute();			
		}
	} ;
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_search:				
				// An empty box shows a toast and starts no task.
				if("".equals(mSearchEdit.getText().toString())){
					APPUtils.toast(mContext, "关键字不能为空");
				}
				else{
					if (getCurrentFocus() != null) {
			            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			        }
					
					new MyTask("search").execute();		
				}
				break;
				
			case R.id.btn_clear:
				// Reloads the saved history and clears the text box; this mode deletes no rows.
				new MyTask("clear").execute();
				break;
				
			default:
				break;
			}
			
		}
	};
}
