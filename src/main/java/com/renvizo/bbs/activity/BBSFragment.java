/*
 * Shows the forum home screen, with three topic-list tabs and one forum-section tab, and loads
 * each tab's data in a background task. The tab buttons and pull-to-refresh listeners call
 * loadData, which highlights the tab and then either starts MyTask directly or triggers a refresh
 * or reload. MyTask fills topic or forum lists off the UI thread and then hands them to the
 * adapters. The fields mCurrentRequest, mPage and mParams are shared between the fragment and its
 * tasks. The last selected tab and each tab's last refresh time are kept in preferences.
 */
package com.renvizo.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LeftFragment;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.db.BBSForumDAO;
import com.renvizo.app.db.FavorDAO;
import com.renvizo.app.model.Favor;
import com.renvizo.app.model.Forum;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.MultiDirectionSlidingDrawer;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bbs.adapter.ForumAdapter;
import com.renvizo.bbs.adapter.TopicAdapter;
import com.renvizo.bbs.function.BBSHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//论坛模块
public class BBSFragment extends Fragment {

	private Activity mContext;

	/**
	 * Backing list for mTopicAdapter; a load-more appends to it, while any other load replaces it
	 * with the task's fresh list.
	 */
	private List<Topic> mData = new ArrayList<Topic>();
	private TopicAdapter mTopicAdapter;
	private ForumAdapter mForumAdapter;

	private TabButton mBtnZclj;
	private TabButton mBtnNew;
	private TabButton mBtnDigest;
	private TabButton mBtnForum;

	/**
	 * Index of the selected tab, 0 to 3, matching the ACTION_ constants and the button order used
	 * in loadData.
	 */
	private int mCurrentRequest;

	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private ExpandableListView mExpandableListView;
	private EmptyView mEmptyView;

	private View mFooter;
	/**
	 * A single query object reused by every task, so fields set for one tab, such as fid or
	 * filter, stay set when another tab runs.
	 */
	private URLs mParams = new URLs();
	/**
	 * Page of the current topic list; set to 1 by refresh and reload loads, and incremented by a
	 * load-more before its request.
	 */
	private int mPage = 1;

	private MultiDirectionSlidingDrawer mSlidingDrawer;
	private ImageView mDropdownView;

	private TextView mCurrentText;

	/**
	 * False only while a load-more task is running, so that scrolling does not start a second one.
	 */
	private boolean mLoadFinish;
	/**
	 * Whether the scroll listener may ask for another page; set in onPostExecute.
	 */
	private boolean mHasData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();

		// The BOTI_MODE_SUN_NIGHT flag picks the day layout when true and the night_ variant when
		// false; the same choice is made for the footer.
		View mView  = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? 
				R.layout.bbs_home_layout : R.layout.night_bbs_home_layout
				, null);

		mEmptyView = (EmptyView) mView.findViewById(android.R.id.empty);
		mEmptyView.setReloadImage();
		mEmptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty view starts a pull refresh, which runs MyTask in "refresh"
				// mode through the listener set below.
				mPullRefreshListView.setRefreshing();
			}
		});

		initHead(mView);

		// Restores the tab saved in onDestroy, or uses 0 on first run.
		mCurrentRequest = PrefUtil.getBBSPref(mContext).getInt("bbs_home_current", 0);

		final View listOffsetView = mView.findViewById(R.id.list_offset);
		mDropdownView = (ImageView) mView.findViewById(R.id.dropdown_view);
		mSlidingDrawer = (MultiDirectionSlidingDrawer) mView.findViewById(R.id.drawer);
		// The drawer starts open; the two listeners keep the list offset view and the arrow image
		// in step with its state.
		mSlidingDrawer.open();
		mSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				listOffsetView.setVisibility(View.GONE);
				mDropdownView.setBackgroundResource(R.drawable.filterbararrow_down);
			}
		});

		mSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				listOffsetView.setVisibility(View.VISIBLE);
				mDropdownView.setBackgroundResource(R.drawable.filterbararrow_up);
			}
		});

		mBtnZclj = (TabButton) mView.findViewById(R.id.btn_zclj);
		mBtnNew = (TabButton) mView.findViewById(R.id.btn_new);
		mBtnDigest = (TabButton) mView.findViewById(R.id.btn_digest);
		mBtnForum = (TabButton) mView.findViewById(R.id.btn_forum);

		mBtnNew.setOnClickListener(mOnMyClickListener);
		mBtnDigest.setOnClickListener(mOnMyClickListener);
		mBtnZclj.setOnClickListener(mOnMyClickListener);
		mBtnForum.setOnClickListener(mOnMyClickListener);

		mCurrentText = (TextView) mView.findViewById(R.id.current_text);
		mExpandableListView = (ExpandableListView) mView.findViewById(R.id.expandable_list);

		mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh mode resets to page 1 and, when it completes with network available,
				// stores a new refresh time.
				new MyTask("refresh").execute();
			}
		});
		mPullRefreshListView.setOnReloadListener(new PullToRefreshBase.OnReloadListener() {
			@Override
			public void onReload() {
				// A task with no mode takes the default branch in doInBackground, which also
				// starts again from page 1.
				new MyTask().execute();
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setPadding(0, 20, 0, 0);
		
		mTopicAdapter = new TopicAdapter(mContext);

		mFooter = mContext.getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? 
				R.layout.common_loading_more : R.layout.night_common_loading_more
				, null);
		// The footer is added before setAdapter and removed right away; on older Android versions
		// a ListView only accepts footers added after setAdapter if one was present when the
		// adapter was set.
		mListView.addFooterView(mFooter);
		mListView.setAdapter(mTopicAdapter);
		mListView.removeFooterView(mFooter);
		mListView.setOnScrollListener(new ScrollListener());
		mListView.setOnItemClickListener(mOnTopicItemClickListener);

		// Default identifier for the list URL; the topic tabs overwrite it in doInBackground.
		mParams.identifier = "dz_newthread";
		loadData();
		return mView;
	}
	
	private void initHead(View view){
		ImageButton showLeft = (ImageButton)view.findViewById(R.id.btn_showLeft);
		ImageButton showRight = (ImageButton)view.findViewById(R.id.btn_showRight);

		showLeft.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				SlidingActivity.showLeft();
			}
		});

		showRight.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				SlidingActivity.showRight();
			}
		});					

		((TextView)view.findViewById(R.id.head_title_text)).setText("博体论坛");
		
		// Mirrors the visibility of the tag view in the left menu, if that view exists yet, onto
		// this header's tag image.
		if(LeftFragment.mTagView != null){
			ImageView leftHeadTagView = (ImageView)view.findViewById(R.id.tag_view);
			leftHeadTagView.setVisibility(LeftFragment.mTagView.getVisibility());
		}
			RelativeLayout headLayout = (RelativeLayout)view.findViewById(R.id.head_layout);
			// 拦截标题栏点击
			headLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	}

	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_zclj:
				mCurrentRequest = ACTION_ZCLJ;
				loadData();
				break;
			case R.id.btn_new:
				mCurrentRequest = ACTION_NEW;
				loadData();
				break;
			case R.id.btn_digest:
				mCurrentRequest = ACTION_DIGEST;
				loadData();
				break;
			case R.id.btn_forum:
				mCurrentRequest = ACTION_FORUM;
				loadData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Highlights the tab for mCurrentRequest, then starts a load. The forum tab reads the database
	 * at once. The topic tabs refresh from the network when a connection is available and
	 * APPUtils.isCanRefresh accepts the stored time; otherwise the list is put into its reload
	 * state.
	 */
	protected void loadData() {
		// 高亮当前标签(顺序与 ACTION_ 值相同)
		TabButton[] tabs = { mBtnZclj, mBtnNew, mBtnDigest, mBtnForum };
		for (int i = 0; i < tabs.length; i++) {
			if (i == mCurrentRequest) {
				tabs[i].selected();
			} else {
				tabs[i].unSelected();
			}
		}
		if (mCurrentRequest == ACTION_FORUM) {
			new MyTask().execute();
		} else {
			long timestamp = getRefreshTimeStamp();
			mPullRefreshListView.setTimestamp(timestamp);
			if (APPUtils.isIntentAvailable(mContext) && APPUtils.isCanRefresh(timestamp)) {
				mPullRefreshListView.setRefreshing();
			} else {
				mPullRefreshListView.setReload();
			}
		}
	}

	private final AdapterView.OnItemClickListener mOnTopicItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long time) {
			// The loading footer is a list row too, so taps on it are ignored.
			if (view == mFooter) {
				return;
			}
			Topic topic = (Topic) mTopicAdapter.getItem(position);
			// Opens the topic only when the user's read access is at least the topic's readperm.
			// For example, readaccess 10 against readperm 20 shows the toast naming 20.
			if (AppContext.getUserInfo().readaccess >= topic.readperm) { // 验证帖子权限
				Intent intent = new Intent(mContext, TopicDescActivity.class);
				intent.putExtra("tid", topic.tid);
				intent.putExtra("forum_name", topic.subject);
				APPUtils.startActivity(mContext, intent);
			} else {
				APPUtils.toast(mContext, "报歉,本帖要求阅读权限高于" + topic.readperm + "才能浏览!");
			}
		}
	};

	/**
	 * Loads one tab's data in doInBackground and applies it in onPostExecute. loadmode is null,
	 * "refresh" or "loadmore"; null takes the same page-1 path as refresh, but with a different
	 * count argument.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {

		private List<Topic> topicList = new ArrayList<Topic>();
		private List<Forum> forumList = new ArrayList<Forum>();
		private String loadmode;
		/**
		 * The tab is captured when the task is created, so onPostExecute can tell whether the user
		 * switched tabs while it ran.
		 */
		private final int request = mCurrentRequest;
		private boolean failed;

		public MyTask() {

		}
		
		public MyTask(String loadmode) {
			this.loadmode = loadmode;
		}

		@Override
		protected void onPreExecute() {
			if (mCurrentRequest == ACTION_FORUM) {
				mExpandableListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
			} else {
				mExpandableListView.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Each topic branch sets mParams for its tab, then picks the page from loadmode.
				// Load-more, for example, moves mPage from 1 to 2 and requests page 2.
				switch (request) {
				case ACTION_ZCLJ:
					// This tab uses the per-forum URL with fid 4, filtered by author and ordered
					// by dateline, rather than an identifier.
					mParams.fid = 4;
					mParams.filter = "author";
					mParams.orderby = "dateline"; 

					if("refresh".equals(loadmode)){
						mPage = 1;
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicListByFid(URLs.getBBSTopicListByFidUrl(mParams), 5);
					} else if("loadmore".equals(loadmode)){
						mPage++;
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicListByFid(URLs.getBBSTopicListByFidUrl(mParams), 1);
					} else {
						mPage = 1;
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicListByFid(URLs.getBBSTopicListByFidUrl(mParams), 6);
					}
					break;
				case ACTION_NEW:
					mParams.identifier = "dz_newthread";

					if("refresh".equals(loadmode)){
						mPage = 1;	
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicList(URLs.getBBSTopicListUrl(mParams), 5);
					} else if("loadmore".equals(loadmode)){
						mPage++;
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicList(URLs.getBBSTopicListUrl(mParams), 1);
					} else {
						mPage = 1;    
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicList(URLs.getBBSTopicListUrl(mParams), 6);
					}
					break;
				case ACTION_DIGEST:
					mParams.identifier = "dz_digest";
					if("refresh".equals(loadmode)){
						mPage = 1;	
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicList(URLs.getBBSTopicListUrl(mParams), 5);
					} else if("loadmore".equals(loadmode)){
						mPage++;
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicList(URLs.getBBSTopicListUrl(mParams), 1);
					} else {
						mPage = 1;  
						mParams.page = mPage;
						topicList = BBSHttpApi.getTopicList(URLs.getBBSTopicListUrl(mParams), 6);
					}
					// When the digest list comes back empty, a guide page is requested through
					// CustomerHttpClient and the list is fetched once more.
					if(topicList.size() <= 0){
						if (mCurrentRequest == ACTION_NEW) {
							CustomerHttpClient.getContent(
									AppConfig.URL_BBS + "forum.php?mod=guide&view=new"
									);
						} else if (mCurrentRequest == ACTION_DIGEST) {
							CustomerHttpClient.getContent(
									AppConfig.URL_BBS + "forum.php?mod=guide&view=digest"
									);
						}
						topicList = BBSHttpApi.getTopicList(URLs.getBBSTopicListUrl(mParams), 1);
					}
					break;
				case ACTION_FORUM:
					// 论坛
					BBSForumDAO forumDao = new BBSForumDAO(mContext);
					// Top-level forums have pid 0; every forum with a larger pid is a child,
					// attached below to the parent whose fid equals its pid.
					forumList = forumDao.queryForList("pid = ? ", new String[] { String.valueOf(0) });
					List<Forum> childList = forumDao.queryForList("pid > ? ",  new String[] { String.valueOf(0) });
					for (Forum tempf1 : forumList) {
						List<Forum> subChidList = new ArrayList<Forum>();
						for (Forum tempf2 : childList) {
							if (tempf1.fid == tempf2.pid) {
								subChidList.add(tempf2);
							}
						}
						tempf1.child = subChidList;
					}
					// 收藏
					List<Favor> favorList = new ArrayList<Favor>();
					FavorDAO favorDao = new FavorDAO(mContext);
					// Forum favourites are keyed by favorid; a child forum whose fid appears among
					// them is marked isConcern. Only childList is checked, so top-level forums are
					// never marked.
					favorList = favorDao.queryForList("typeid = ? ", new String[] { String.valueOf(Favor.TYPE_FORUM) });
					if (favorList.size() > 0) {
						Map<Integer, Favor> map = new HashMap<Integer, Favor>();
						for (Favor f : favorList) {
							map.put(f.favorid, f);
						}
						for (Forum f : childList) {
							if (map.containsKey(f.fid)) {
								f.isConcern = true;
							}
						}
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
			if (failed) {
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			// The new refresh time is saved only when onRefreshComplete returns true, the task ran
			// in refresh mode, and network is available.
			if (mPullRefreshListView.onRefreshComplete()) {
				if (APPUtils.isIntentAvailable(mContext) && "refresh".equals(loadmode)) {
					mPullRefreshListView.setTimestamp(saveRefreshTimeStamp());
				}
			}

			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}

			mLoadFinish = true;
			// If the tab changed during the load, these results are discarded and the current tab
			// is loaded instead. mLoadFinish is set first so that the new load is not blocked.
			if (request != mCurrentRequest) {
				loadData();
				return;
			}
			// More pages are expected after a non-empty first page, or after a later page of
			// exactly 50 topics. For example, page 2 with 50 topics allows page 3, while page 2
			// with 37 does not.
			mHasData = (mPage == 1 && topicList.size() > 0) || (mPage > 1 && topicList.size() == 50);
			switch (mCurrentRequest) {
			case ACTION_ZCLJ:
				mCurrentText.setText("足彩论剑");
				doEvent();
				break;
			case ACTION_NEW:
				mCurrentText.setText("最新帖");
				doEvent();
				break;
			case ACTION_DIGEST:
				mCurrentText.setText("精华帖");
				doEvent();
				break;
			case ACTION_FORUM:
				mCurrentText.setText("论坛版块");
				// A fresh adapter is set for every forum load. The group count is read before any
				// expansion, so it equals the number of top-level forums, and each group is then
				// expanded.
				mForumAdapter = new ForumAdapter(mContext);
				mExpandableListView.setAdapter(mForumAdapter);
				mForumAdapter.setList(forumList);
				int groupCount = mExpandableListView.getCount();
				for (int j = 0; j < groupCount; j++) {
					mExpandableListView.expandGroup(j);
				}

				mEmptyView.setVisibility(forumList.size() > 0 ? View.GONE : View.VISIBLE);
				break;
			}
			super.onPostExecute(result);
		}

		/**
		 * Load-more appends to mData. Other modes replace mData, scroll to the top, and show the
		 * empty view when the list is empty.
		 */
		private void doEvent() {
			if("loadmore".equals(loadmode)){
				mData.addAll(topicList);

				mTopicAdapter.setList(mData);				
				mTopicAdapter.notifyDataSetChanged();
			}else{
				mData.clear();
				mData = topicList;

				mTopicAdapter.setList(mData);
				mTopicAdapter.notifyDataSetChanged();
				mListView.setSelection(0);

				mEmptyView.setVisibility(topicList.size() > 0 ? View.GONE : View.VISIBLE);
			}
		}
	}

	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			int lastItemid = mListView.getLastVisiblePosition();

			// Starts the next page once the last row is visible, more data is expected, no load is
			// running, and network is available. The footer is shown until onPostExecute removes
			// it.
			if (((lastItemid + 1) == totalItemCount) && mHasData && mLoadFinish) {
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); //统计页面	
	}

	@Override
	public void onPause() {		
		 super.onPause();
		 // Pairs with the onPageStart call in onResume, so the analytics page span covers only the
		 // time the fragment is visible.
		 MobclickAgent.onPageEnd("MainScreen");
	}


	/**
	 * These values double as tab indices in loadData and as suffixes of the refresh-time
	 * preference keys.
	 */
	private static final int ACTION_ZCLJ = 0;
	private static final int ACTION_NEW = 1;
	private static final int ACTION_DIGEST = 2;
	private static final int ACTION_FORUM = 3;

	@Override
	public void onDestroy() {
		// Saves the selected tab so onCreateView can restore it.
		PrefUtil.saveBBSPref(mContext, "bbs_home_current", mCurrentRequest);
		super.onDestroy();
	}

	private long getRefreshTimeStamp() {
		// Each topic tab has its own key; the ACTION_NEW tab, for example, uses
		// "bbs_homethread_1".
		long timestamp = PrefUtil.getRefreshPref(mContext).getLong("bbs_homethread_" + mCurrentRequest, 0);
		// With no stored time, the current time is saved but 0 is still returned, so this call
		// reports no previous refresh.
		if (timestamp <= 0) {
			saveRefreshTimeStamp();
		}
		return timestamp;
	}

	/**
	 * Stores the current time under the current tab's key and returns a current time for the list
	 * header.
	 */
	private long saveRefreshTimeStamp() {
		PrefUtil.saveRefreshPref(mContext, "bbs_homethread_" + mCurrentRequest, System.currentTimeMillis());
		return System.currentTimeMillis();
	}

}
