/*
 * Shows a pull-to-refresh list of forum topics in one of two modes, the user's topics or the
 * user's replies, chosen from a popup menu opened by tapping the title. mCurrentAction selects
 * which list MyTask fetches; switching modes stores the new title and calls setReload, whose
 * listener runs MyTask in reload mode. On the UI thread, MyTask rebuilds or extends mData, sets
 * the title and the empty-view image to match the mode, and re-arms mLoadFinish and mHasData,
 * which ScrollListener checks before starting the next page. On failure the empty view becomes a
 * tap-to-reload control.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bbs.activity.TopicDescActivity;
import com.renvizo.bbs.adapter.TopicAdapter;
import com.renvizo.bbs.function.BBSHttpApi;

import java.util.ArrayList;
import java.util.List;

public class MyTopicActivity extends Activity {
	private Activity mContext;
	private ListView mListView;
	/**
	 * Only ACTION_MYTOPIC and ACTION_MYREPLY are handled. A task reads this value when it runs, so
	 * a mode switch affects the next task started.
	 */
	private int mCurrentAction = ACTION_MYTOPIC;
	private TopicAdapter mAdapter;
	private TextView mHeadTitleText;
	/**
	 * The popup entries set this at once, but it is written to the header only in onPostExecute,
	 * so the header changes after the new list arrives.
	 */
	private String mHeadTitle;
	private EmptyView mEmptyView;	
	private LinearLayout mProgressLayout;
	private PullToRefreshListView mPullRefreshListView;
	private List<Topic> mData = new ArrayList<Topic>();
	private boolean mLoadFinish; 
	/**
	 * True only when the last fetch returned exactly 50 topics. For example, 50 keeps load-more
	 * on, while 49, or 0 after a failed fetch, turns it off.
	 */
	private boolean mHasData;
	private View mFooter;
	/**
	 * Page last requested. Refresh and reload set it to 1, and load-more raises it by one before
	 * fetching.
	 */
	private int mPage = 1;
	public static final int ACTION_MYTOPIC = 1;
    public static final int ACTION_MYREPLY = 2;
    
    private AdapterView.OnItemClickListener mPopmenuItemClickListener = new AdapterView.OnItemClickListener(){
    	@Override
		public void onItemClick(AdapterView<?> adapterView, View view , int position, long id) {
    		// Each popup row is a MenuEntry whose listener performs the mode switch; an entry with
    		// no listener is ignored.
    		ActionLisenter lisenter = ((MenuEntry) ((Adapter) adapterView.getAdapter()).getItem(position)).listener;
    		if(lisenter != null){
    			lisenter.performAction();
    		}
		}
    };
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener(){
    	public void onClick(View v) {
    		switch(v.getId()){
    		case R.id.head_title_text:
    			final ImageView dividerView = (ImageView)MyTopicActivity.this.findViewById(R.id.divider);    			
    			// A new popup and entry list are built on every title tap, and each entry's action
    			// dismisses that same popup.
    			final PopupMenu popMenu = new PopupMenu(mContext);
    			final List<MenuEntry> list = new ArrayList<MenuEntry>();
    			// Choosing an entry only records the title and the action, then triggers a reload,
    			// which fetches page 1 for that action.
    			list.add(new MenuEntry(null, R.string.popmenu_mytopic, new ActionLisenter() {   				
					@Override
					public void performAction() {
						mHeadTitle = getResources().getString(R.string.popmenu_mytopic);
						mCurrentAction = ACTION_MYTOPIC;
						mPullRefreshListView.setReload();
						popMenu.dismiss();
					}
				}));
    			list.add(new MenuEntry(null, R.string.popmenu_myreply, new ActionLisenter() {   				
					@Override
					public void performAction() {
						mHeadTitle = getResources().getString(R.string.popmenu_myreply);
						mCurrentAction = ACTION_MYREPLY;
						mPullRefreshListView.setReload();
						popMenu.dismiss();
					}
				}));    			
    			popMenu.setmList(list);    			
    			popMenu.setOnItemClickListener(mPopmenuItemClickListener);
    			// The popup drops down anchored to the divider view below the header.
    			popMenu.showAsDropDown(dividerView); 
    			break;
    		case R.id.btn_back:
    			APPUtils.closeActivity(mContext);
    			break;
    		}
		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT ?
				R.layout.common_back_refresh_list_layout : 
					R.layout.night_common_back_refresh_list_layout);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});        
        mProgressLayout = (LinearLayout)findViewById(R.id.progress_container_layout);
        mProgressLayout.setVisibility(View.GONE);
        
        mEmptyView = (EmptyView)findViewById(android.R.id.empty);

        mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
        mHeadTitleText.setOnClickListener(mOnMyClickListener);
        mHeadTitle = getResources().getString(R.string.popmenu_mytopic);
        mHeadTitleText.setText(mHeadTitle);
        ImageButton btnBack = (ImageButton)findViewById(R.id.btn_back);    
        btnBack.setOnClickListener(mOnMyClickListener);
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
        mAdapter = new TopicAdapter(mContext);
		mFooter= getLayoutInflater().inflate(
				AppContext.BOTI_MODE_SUN_NIGHT ?
				R.layout.common_loading_more : 
					R.layout.night_common_loading_more, null);
		// Adding the footer before setAdapter makes the list wrap the adapter, so the footer can
		// be added and removed later. It stays off until a load-more needs it.
		mListView.addFooterView(mFooter);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooter);        
		mListView.setOnScrollListener(new ScrollListener());
        mListView.setOnItemClickListener(new ItemClickListener());        
		// Both modes share the "bbs_mythread_1" timestamp. A stored time that passes isCanRefresh
		// starts a pull refresh; otherwise a reload runs.
		final long timestamp = getRefreshTimeStamp();
		mPullRefreshListView.setTimestamp(timestamp);
		if(APPUtils.isCanRefresh(timestamp)){
			mPullRefreshListView.setRefreshing();
		}else{
			mPullRefreshListView.setReload();
		}
    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0,R.anim.base_slide_right_out);
	}
	/**
	 * On first use, when the stored value is 0 or less, this seeds the pref with the current time
	 * but returns the value it read, so onCreate sees 0 that first time.
	 */
	private long getRefreshTimeStamp() {
		long timestamp = PrefUtil.getRefreshPref(mContext).getLong("bbs_mythread_1", 0);
		if(timestamp <= 0){
			saveRefreshTimeStamp();
		}
		return timestamp;
	}
	private long saveRefreshTimeStamp() {
		long currentTimeMillis = System.currentTimeMillis();
		PrefUtil.saveRefreshPref(mContext, "bbs_mythread_1", currentTimeMillis);
		return currentTimeMillis;
	}
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
			// Footer taps are ignored. Other rows open the topic detail screen and pass only the
			// topic's tid.
			if (view == mFooter) {
				return;
			}
			final Topic topic = (Topic) mAdapter.getItem(position);
			final Intent intent = new Intent(mContext, TopicDescActivity.class);
			intent.putExtra("tid", topic.tid);
			APPUtils.startActivity(mContext, intent);			
		}
	}
	/**
	 * loadmode is "refresh", "loadmore" or null (reload). Refresh and reload ask for page 1 and
	 * load-more for the next page; the last argument (5, 1, 6) also differs by mode. An action
	 * other than the two known ones leaves topicList empty.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		private List<Topic> topicList = new ArrayList<Topic>();
		private String loadmode;
		/**
		 * Per-task failure flag, set when the fetch throws. In that case topicList stays the empty
		 * list created with the task.
		 */
		private boolean failed;
		private MyTask() {			
		}		
		public MyTask(String loadmode) {
			this.loadmode = loadmode;
		}
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected String[] doInBackground(Void... voids) {
			try{
				if("refresh".equals(loadmode)){
					mPage = 1;
					switch (mCurrentAction) {
					case ACTION_MYTOPIC:
						topicList = BBSHttpApi.getMyTopicList(URLs.getBBSMyTopicListUrl(mPage), 5);					
						break;
					case ACTION_MYREPLY:
						topicList = BBSHttpApi.getMyReplyList(URLs.getBBSMyReplyListUrl(mPage), 5);
						break;
					}
				}else if("loadmore".equals(loadmode)){
					// The page is raised before the request, so a failed load-more still leaves
					// mPage one higher. The next refresh or reload resets it to 1.
					mPage++;
					switch (mCurrentAction) {
					case ACTION_MYTOPIC:
						topicList = BBSHttpApi.getMyTopicList(URLs.getBBSMyTopicListUrl(mPage), 1);
						break;
					case ACTION_MYREPLY:
						topicList = BBSHttpApi.getMyReplyList(URLs.getBBSMyReplyListUrl(mPage), 1);
						break;					
					}
				}else{
					mPage = 1;
					switch (mCurrentAction) {
					case ACTION_MYTOPIC:
						topicList = BBSHttpApi.getMyTopicList(URLs.getBBSMyTopicListUrl(mPage), 6);
						break;
					case ACTION_MYREPLY:
						topicList = BBSHttpApi.getMyReplyList(URLs.getBBSMyReplyListUrl(mPage), 6);
						break;
					}
				}
			}catch (Exception e) {
				failed = true;
				Log.i("error", mContext.getLocalClassName());
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(String[] result) {
			// The default empty image is set first; the switch further down replaces it according
			// to the current action.
			mEmptyView.setEmptyImage();
			// Here the saved time is updated after any task, of any mode, for which
			// onRefreshComplete returns true, not only after pull refreshes.
			if (mPullRefreshListView.onRefreshComplete()) {
				mPullRefreshListView.setTimestamp(saveRefreshTimeStamp());
			}
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}          
			// The title chosen in the popup appears only now, together with the list that was
			// fetched for it.
			mHeadTitleText.setText(mHeadTitle);
			mLoadFinish = true;
			mHasData = topicList.size()==50 ? true : false;            
            if (("loadmore".equals(loadmode))) {
                mData.addAll(topicList);
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();
            }else {
                // A refresh or reload replaces the list: the old one is cleared, the field then
                // points to the new list, and the view returns to the top.
                mData.clear();
                mData = topicList;
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(0);
            }            
			switch (mCurrentAction) {
			case ACTION_MYTOPIC:
				mEmptyView.setEmptyImage();
				break;
			case ACTION_MYREPLY:
				mEmptyView.setMyCommentImage();
				break;
			}
			// The empty view shows only when no rows remain, for example after a failed refresh or
			// when a reply list comes back with no entries.
			mEmptyView.setVisibility(mData.size()>0 ? View.GONE : View.VISIBLE);
			// On failure, a toast is shown, the empty view switches to the reload image, and
			// tapping it starts a reload of the current action.
			if (failed) {
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
				mEmptyView.setReloadImage();
				mEmptyView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mPullRefreshListView.setReload();
					}
				});
			}			
            super.onPostExecute(result);
		}
	}
    /**
     * Starts load-more when the last row is visible. mLoadFinish is cleared before each load-more
     * and set again only in onPostExecute. If isIntentAvailable fails, it stays true and no
     * load-more starts.
     */
    private final class ScrollListener implements AbsListView.OnScrollListener {
		public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			int lastItemid = mListView.getLastVisiblePosition();// 最后一条的id
			if (lastItemid + 1 == totalItemCount) {
				// 防止重复加载数据
				if (mHasData && mLoadFinish ) {
					if (APPUtils.isIntentAvailable(mContext)) {
						mLoadFinish = false;
						if (mListView.getFooterViewsCount() <= 0) {
							mListView.addFooterView(mFooter);
						}
						new MyTask("loadmore").execute();
					}
				}
			}
		}
		public void onScrollStateChanged (AbsListView view, int scrollState) {
		}
	}
}
