/*
 * Shows the signed-in user's football bets, basketball bets or bonus records, one kind at a time,
 * with pull-to-refresh and load-more paging. A tab click or onNotify goes through loadData, which
 * either sends a logged-out user to login or starts a pull-refresh or a reload, depending on the
 * stored refresh time; both paths run MyTask. MyTask captures the current tab and fetches one page
 * in the background. Back on the main thread it either swaps in that tab's adapter or appends to
 * it, then sets mHasData from the page size. ScrollListener asks for the next page when the last
 * row shows, gated by mHasData and mLoadFinish.
 */
package com.renvizo.leitai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.model.Bonus;
import com.renvizo.app.model.MyBet;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.TabButton;
import com.renvizo.leitai.adapter.BounsAdapter;
import com.renvizo.leitai.adapter.MyBetAdapter;
import com.renvizo.leitai.function.LeitaiHttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The football, basketball and bonus views share one list view, one footer and one page counter.
 * The activity is registered in AppReceiver.ehMap under key LT_MYBET_ACTIVITY so that onNotify can reload it.
 */
public class MyBetActivity extends Activity implements AppReceiver.EventHandler {

	private static final int ACTION_ZQ = 0;
	private static final int ACTION_LQ = 1;
	private static final int ACTION_BONUS = 2;
	
	/**
	 * One of ACTION_ZQ, ACTION_LQ or ACTION_BONUS; it selects the fetch, the adapter and the
	 * refresh-time key.
	 */
	private int mCurrentEvent = 0;

	private EmptyView mEmptyView;	
	private Activity mContext;
	private TabButton mBtnZu, mBtnLan,mBtnBonus;
	
	private LinearLayout mLayoutMyBet, mLayoutBonus;
	private PullToRefreshListView mPullRefreshListView;
	private MyBetAdapter mZqBetAdapter, mLqBetAdapter;
	private BounsAdapter mBounsAdapter;
	private ArrayListAdapter mAdapter;	
	private ListView mListView;
	private View mFooter;
	/**
	 * mHasData means the last page came back full, so another may exist. mLoadFinish means no load
	 * is running; it starts false, so load-more stays off until the first task finishes.
	 */
	private boolean mHasData, mLoadFinish;
	private List<MyBet> mMyBetList = new ArrayList<MyBet>();	
	private List<Bonus> mBonusList = new ArrayList<Bonus>();
	private URLs mParams = new URLs();
	/**
	 * A single page counter used by all three tabs. Each refresh or reload resets it to 1, and
	 * each load-more increments it.
	 */
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			setContentView(R.layout.lt_mybet_layout);
		} else {
			setContentView(R.layout.night_lt_mybet_layout);
		}

		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mBtnZu = (TabButton) findViewById(R.id.btn_zuqiu);
        mBtnLan = (TabButton) findViewById(R.id.btn_lanqiu);
        mBtnBonus = (TabButton) findViewById(R.id.btn_bonus);
        
        mBtnZu.setOnClickListener(mOnMyClickListener);
        mBtnLan.setOnClickListener(mOnMyClickListener);
        mBtnBonus.setOnClickListener(mOnMyClickListener);
        
        mBtnZu.selected();		
        
        mLayoutMyBet = (LinearLayout) findViewById(R.id.mybet_layout);
        mLayoutBonus = (LinearLayout)findViewById(R.id.bonus_layout);
        
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The uid is read again on every pull, so a user who logged in after onCreate is
				// used.
				mParams.uid = AppContext.getUserInfo().uid;
				new MyTask("refresh").execute();
			}
		});

		mPullRefreshListView.setOnReloadListener(new PullToRefreshBase.OnReloadListener() {

			@Override
			public void onReload() {
				mParams.uid = AppContext.getUserInfo().uid;
				// Runs with no load mode, which doInBackground treats as a first-page load like
				// refresh, though the football and basketball fetches get a different second
				// argument.
				new MyTask().execute();
			}
		});
		
		mZqBetAdapter=new MyBetAdapter(mContext);
		mLqBetAdapter=new MyBetAdapter(mContext);
		mBounsAdapter = new BounsAdapter(mContext);
		
		mListView = mPullRefreshListView.getRefreshableView();
		mFooter = getLayoutInflater().inflate(
				AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_loading_more
						: R.layout.night_common_loading_more, null);
		
        // Adding the footer before setAdapter makes the list wrap its adapter for footers.
        // Removing it at once keeps that wrapper, so the footer can be added again later for
        // load-more.
        mListView.addFooterView(mFooter);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooter);
		
		mListView.setOnScrollListener(new ScrollListener());
		
		AppReceiver.ehMap.put(AppReceiver.LT_MYBET_ACTIVITY, this);

		loadData();
	}
	
	private long getRefreshTimeStamp() {
		// The key is per tab, for example "leitai_mybet_2" for bonus. When no time is stored, the
		// current time is saved for next time, but 0 is still returned to this caller.
		long timestamp = PrefUtil.getRefreshPref(mContext).getLong("leitai_mybet_" + mCurrentEvent, 0);
		if (timestamp <= 0) {
			saveRefreshTimeStamp();
		}
		return timestamp;
	}
	
	private long saveRefreshTimeStamp() {
		long timestamp = System.currentTimeMillis();
		PrefUtil.saveRefreshPref(mContext, "leitai_mybet_" + mCurrentEvent, timestamp);
		return timestamp;
	}
	
	private void loadData() {
		if (!AppContext.isLogin()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mPullRefreshListView.onRefreshComplete();
			Intent mIntent = new Intent(mContext, LoginActivity.class);
			mIntent.setAction("com.renvizo.broadcast.lt.mybet.notify");
			// Started from the activity two levels up the parent chain rather than from this
			// embedded child.
			APPUtils.startActivity(mContext.getParent().getParent(), mIntent);
			return;
		}
		
		mParams.uid = AppContext.getUserInfo().uid;
		
		long timestamp = getRefreshTimeStamp();
		mPullRefreshListView.setTimestamp(timestamp);
		// When APPUtils.isCanRefresh accepts the stored time, a pull-refresh starts. Otherwise a
		// reload runs, which also loads page 1 but does not save a new refresh time in
		// onPostExecute.
		if (APPUtils.isCanRefresh(timestamp)) {
			mPullRefreshListView.setRefreshing();
		} else {
			mPullRefreshListView.setReload();
		}
	}
	
	private View.OnClickListener mOnMyClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		   switch (v.getId()) {
		      case R.id.btn_zuqiu:
		    	   mCurrentEvent = ACTION_ZQ;
		    	   // btnReset highlights only the new tab; loadData then reloads it, replacing
		    	   // whatever the shared list showed before.
		    	   btnReset();
		    	   loadData();
		    	   break;
		      
		      case R.id.btn_lanqiu:
		    	   mCurrentEvent = ACTION_LQ;
		    	   btnReset();
		    	   loadData();
		    	   break;
		    	   
		      case R.id.btn_bonus:
		    	   mCurrentEvent = ACTION_BONUS;
		    	   btnReset();
		    	   loadData();
		    	   break;
		      
		    }
		}
	};		

	
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		
		private List<MyBet> mybetList= new ArrayList<MyBet>();
		private List<Bonus> bonusList= new ArrayList<Bonus>();
		private String loadmode;
		/**
		 * Captured when the task is constructed on the main thread, not when doInBackground runs.
		 */
		private final int event = mCurrentEvent;
		/**
		 * Set by any exception in doInBackground; the lists then stay the empty lists they were
		 * created with.
		 */
		private boolean failed;

		public MyTask(String loadmode) {
			this.loadmode=loadmode;
		}
		
		public MyTask() {			
		}

		@Override
		protected void onPreExecute() {
	        super.onPreExecute();			
						
		}

		@Override
		protected String[] doInBackground(Void... params) {			
			try {

				 // The tab is taken when the task is made; onPostExecute shows the result only
				 // while that tab is still the current one.
				 switch(event) {
			      case ACTION_ZQ:
			      case ACTION_LQ:
			    	if("refresh".equals(this.loadmode)){			    		
			    		// Refresh and plain reload both restart at page 1, while load-more
			    		// advances the shared counter before the request, for example from 2 to 3.
			    		mPage =1;
			    		mParams.page=mPage;
				    	mParams.type =event == ACTION_LQ ? "lq" : "zq";							    	
						mybetList = LeitaiHttpApi.getMyBet(URLs.getMyBet(mParams),0x01);
			    	}else if("loadmore".equals(this.loadmode)){
			    		mPage +=1;
			    		mParams.page=mPage;
				    	mParams.type =event == ACTION_LQ ? "lq" : "zq";							    	
				    	mybetList = LeitaiHttpApi.getMyBet(URLs.getMyBet(mParams),0x03);
			    	} else{
			    		mPage=1;
			    		mParams.page=mPage;
				    	mParams.type =event == ACTION_LQ ? "lq" : "zq";							    	
						mybetList = LeitaiHttpApi.getMyBet(URLs.getMyBet(mParams),0x03);
			    	}
					break;			    	
			      case ACTION_BONUS:
			    	if("refresh".equals(this.loadmode)){
			    		mPage=1;
			    		mParams.page=mPage;
			            bonusList = LeitaiHttpApi.getBonus(URLs.getBonus(mParams),0x03);
			    	}else if("loadmore".equals(this.loadmode)){
			    		mPage +=1;
			    		mParams.page=mPage;
			            bonusList = LeitaiHttpApi.getBonus(URLs.getBonus(mParams),0x03);
			    	}else{
			    		mPage=1;
			    		mParams.page=mPage;
			            bonusList = LeitaiHttpApi.getBonus(URLs.getBonus(mParams),0x03);
			      	} 
			    	break;
			 }     

			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}			
			return null;			
		}
				
		@Override
		protected void onPostExecute(String[] result) {			

			// A result for a tab the user has left is dropped without touching the list, the
			// footer or the flags.
			if (event != mCurrentEvent) {
				return;
			}
			mEmptyView.setEmptyImage();
			// The refresh time is saved only for a "refresh" load, and only when onRefreshComplete
			// returns true.
			if(mPullRefreshListView.onRefreshComplete() && "refresh".equals(loadmode))
			{
				mPullRefreshListView.setTimestamp(saveRefreshTimeStamp());	
			}
						
            // Takes away the load-more footer that ScrollListener may have added, whatever the
            // load mode.
            if(mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mFooter);
            }
			
			switch(event) {
		      case ACTION_ZQ:
		    	    mLayoutMyBet.setVisibility(View.VISIBLE);
		    	    mLayoutBonus.setVisibility(View.GONE);
		    	    if("loadmore".equals(this.loadmode)){
		    	    	mMyBetList.addAll(mybetList);
		    	    	mZqBetAdapter.setList(mMyBetList);
						mZqBetAdapter.notifyDataSetChanged();
		    	    }else{
						// For a first-page load the tab's adapter is set again, with the same
						// footer step as in onCreate, because all three tabs share mListView.
						mListView.addFooterView(mFooter);			
	    	    	    mListView.setAdapter(mZqBetAdapter);				
						mListView.removeFooterView(mFooter);
			    	    mMyBetList.clear();
					    mMyBetList.addAll(mybetList);
					    mZqBetAdapter.setList(mMyBetList);		
						mEmptyView.setVisibility((mMyBetList.size() > 0) ? View.GONE
								: View.VISIBLE);
						mPullRefreshListView
								.setVisibility((mMyBetList.size() > 0) ? View.VISIBLE
										: View.GONE);
		    	    }
		    	    // Judged from this page alone. A page of exactly 20 rows allows another
		    	    // load-more, while 13 rows ends paging. If the last page holds exactly 20, one
		    	    // more request is made and it returns fewer.
		    	    mHasData = (mybetList.size()==20);
					break;			    	
		      case ACTION_LQ:
		    	    mLayoutMyBet.setVisibility(View.VISIBLE);
		    	    mLayoutBonus.setVisibility(View.GONE);

		    	    if("loadmore".equals(this.loadmode)){
		    	    	mMyBetList.addAll(mybetList);
		    	    	mLqBetAdapter.setList(mMyBetList);	    	    	
		    	    	mLqBetAdapter.notifyDataSetChanged();
		    	    }else{
		    	    	mMyBetList.clear();
					    mMyBetList.addAll(mybetList);
					    mLqBetAdapter.setList(mMyBetList);
						        
						mListView.addFooterView(mFooter);						
			    	    mListView.setAdapter(mLqBetAdapter);
                        mListView.removeFooterView(mFooter);
		    	    mEmptyView.setVisibility((mMyBetList.size() > 0) ? View.GONE
							: View.VISIBLE);
                    mPullRefreshListView
    		    	    		.setVisibility((mMyBetList.size() > 0) ? View.VISIBLE
    								: View.GONE);  			    	    	
		    	    }
			        mHasData = (mybetList.size()==20);
			    	break;
			    	
		    	case ACTION_BONUS:

		    		mLayoutMyBet.setVisibility(View.GONE);
		    		mLayoutBonus.setVisibility(View.VISIBLE);
		    		
					if ("loadmore".equals(this.loadmode)) {
						mBonusList.addAll(bonusList);
						mBounsAdapter.setList(mBonusList);
						mBounsAdapter.notifyDataSetChanged();
					} else {
						
						mListView.addFooterView(mFooter);						
						mListView.setAdapter(mBounsAdapter);
						mListView.removeFooterView(mFooter);
						mBonusList.clear();
						mBonusList.addAll(bonusList);
						mBounsAdapter.setList(mBonusList);
						mEmptyView.setVisibility(
								(mBonusList.size() > 0) ? View.GONE
								: View.VISIBLE);
						mPullRefreshListView.setVisibility(
								(mBonusList.size() > 0) ? View.VISIBLE
								: View.GONE);
					}
					
					// Computed from the fetched page only, not from the accumulated mBonusList.
					mHasData = (bonusList.size() == 20);
					
					break;
			 }			 
			
			// After a failure the page is empty, so mHasData is already false, and load-more stays
			// off until a refresh or reload.
			mLoadFinish = true;
			if (failed) {
				APPUtils.toast(
						mContext,
						getResources().getString(R.string.loading_fail));

				// On failure the reload image replaces the empty image set above, and tapping it
				// starts a reload through the pull list.
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setReloadImage();
				mEmptyView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPullRefreshListView.setReload();														
					}
					
				});				
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Clears all three buttons and then selects the one for mCurrentEvent, so exactly one stays
	 * highlighted.
	 */
	protected void btnReset() {
	
      mBtnZu.unSelected();		
      mBtnLan.unSelected();
      mBtnBonus.unSelected();
      
      switch(mCurrentEvent) {
	      case ACTION_ZQ:
	    	    mBtnZu.selected();
	    	    break;
	      case ACTION_LQ:
	    	    mBtnLan.selected();
	    	    break;
	      case ACTION_BONUS:
  	            mBtnBonus.selected();
  	            break;
      }
	}

	private final class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With totalItemCount 20, the condition below holds once position 19 is on screen.
            int lastItemid = mListView.getLastVisiblePosition();

            if (lastItemid + 1 == totalItemCount && mHasData && mLoadFinish) {
                // If this check fails, mLoadFinish stays true and no load-more starts.
                if (APPUtils.isIntentAvailable(mContext)) {
                    // Cleared before the task starts, so scroll callbacks during the load do not
                    // start a second page.
                    mLoadFinish = false;
                    if (mListView.getFooterViewsCount() <= 0) {                        
                    	mListView.addFooterView(mFooter);
                    }
                    new MyTask("loadmore").execute();
                }
            }
        }
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
                // do nothing
        }
    }

	@Override
	public void onNotify(Intent paramIntent) {
		// Goes through loadData, so a logged-out user is sent to login again.
		loadData();
	}

	@Override
	protected void onDestroy() {
		Log.i("chat", "MyBetActivity Destory");
		// Removes the entry only if it still points to this instance, leaving any newer instance's
		// registration in place.
		if (AppReceiver.ehMap.get(AppReceiver.LT_MYBET_ACTIVITY) == this) {
			AppReceiver.ehMap.remove(AppReceiver.LT_MYBET_ACTIVITY);
		}
		super.onDestroy();
	}
	
}
