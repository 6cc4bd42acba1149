/*
 * Shows one forum's topic list, chosen by the "fid" extra, in a pull-to-refresh list with three
 * filters in a sliding drawer, and pages in more topics as the user scrolls to the bottom. Every
 * load runs through MyTask: its mode picks either a first-page fetch ("refresh" or default) or the
 * next page ("loadmore"). The task writes the shared mPage and mParams request state in the
 * background, then replaces or appends mData on the UI thread. Filter clicks reset the request
 * state and call loadDataByFilter, which keeps a refresh timestamp per forum and filter in
 * preferences. The mLoadFinish and mHasData flags, set by each finished task, gate the scroll
 * listener so only one next-page load runs at a time.
 */
package com.renvizo.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.Topic;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.MultiDirectionSlidingDrawer;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bbs.adapter.TopicAdapter;
import com.renvizo.bbs.function.BBSHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends Activity {
	private Activity mContext;
	private PullToRefreshListView mPullRefreshListView;
	private EmptyView mEmptyView;
	private ImageButton mBtnEdit;
	private TopicAdapter mAdapter;
	/**
	 * Backs the adapter; a first-page load replaces it with the task's list and a next-page load
	 * appends to it.
	 */
	private List<Topic> mData = new ArrayList<Topic>();
	private ListView mListView;
	private TextView mHeadTitleText;
	/**
	 * Request state shared by the filter click handlers and every MyTask, which sets page before
	 * building the URL.
	 */
	private URLs mParams = new URLs();
	/**
	 * False while a next-page task is running and true once any task finishes; it starts false, so
	 * no next-page load can start before the first load completes.
	 */
	private boolean mLoadFinish;
	/**
	 * True when the last result suggests another page exists; it starts false.
	 */
	private boolean mHasData;
	private View mFooter;
	/**
	 * 1-based page of the last request; a "loadmore" task increments it before fetching.
	 */
	private int mPage = 1;
	private int mFid = 0;
	private TextView filterLastpostText;
	private TextView filterDatelineText;
	private TextView filterDigestText;
	private MultiDirectionSlidingDrawer mSlidingDrawer;
	private ImageView mDropdownView;
	private TextView mCurrentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		// A true BOTI_MODE_SUN_NIGHT selects bbs_topic_layout; false selects the night layout, as
		// the footer does below.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bbs_topic_layout
				: R.layout.night_bbs_topic_layout);
		
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
        });

		// With no "fid" extra the forum id is 0, and that value feeds both the request and the
		// preference keys.
		mFid = getIntent().getIntExtra("fid", 0);

		mParams.fid = mFid;
		mParams.filter = "lastpost";
		mParams.orderby = "lastpost";

		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mEmptyView.setReloadImage();
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the empty view retries with the current filter, going through the same
				// timestamp check as a filter change.
				loadDataByFilter();
			}
		});

		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mHeadTitleText.setText(getIntent().getStringExtra("forum_name"));
		mHeadTitleText.setBackgroundDrawable(null);
		final ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnClickListener);
		mBtnEdit = (ImageButton) findViewById(R.id.btn_edit);
		mBtnEdit.setVisibility(View.VISIBLE);
		mBtnEdit.setOnClickListener(mOnClickListener);

		final View listOffset = findViewById(R.id.list_offset);
		mDropdownView = (ImageView) findViewById(R.id.dropdown_view);
		mSlidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		mSlidingDrawer.setOnClickListener(mOnClickListener);
		// Opening and closing the filter drawer toggles the list offset and flips the arrow icon
		// between up and down.
		mSlidingDrawer
				.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
					public void onDrawerClosed() {
						listOffset.setVisibility(View.GONE);
						mDropdownView.setBackgroundResource(R.drawable.filterbararrow_down);
					}
				});
		mSlidingDrawer
				.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
					public void onDrawerOpened() {
						listOffset.setVisibility(View.VISIBLE);
						mDropdownView.setBackgroundResource(R.drawable.filterbararrow_up);
					}
				});
		mCurrentText = (TextView) findViewById(R.id.current_text);
		filterLastpostText = (TextView) findViewById(R.id.filter_lastpost_text);
		filterDatelineText = (TextView) findViewById(R.id.filter_dateline_text);
		filterDigestText = (TextView) findViewById(R.id.filter_digest_text);
		filterLastpostText.setOnClickListener(mOnClickListener);
		filterDatelineText.setOnClickListener(mOnClickListener);
		filterDigestText.setOnClickListener(mOnClickListener);
		btnSelected(filterLastpostText);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new MyTask("refresh").execute();
					}
				});
		mPullRefreshListView
				.setOnReloadListener(new PullToRefreshBase.OnReloadListener() {
					@Override
					public void onReload() {
						new MyTask().execute();
					}
				});

		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new TopicAdapter(mContext);
		mFooter = getLayoutInflater().inflate(
				AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_loading_more
						: R.layout.night_common_loading_more, null);
		// Adding the footer before setAdapter and removing it right after lets the scroll listener
		// add it again later; on older platform versions footers can only be added before an
		// adapter is set.
		mListView.addFooterView(mFooter);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooter);
		mListView.setOnScrollListener(new ScrollListener());
		mListView.setOnItemClickListener(mOnTopicItemClickListener);
		mParams.filter = "lastpost";
		mParams.orderby = "lastpost";
		loadDataByFilter();
		
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_edit:
				Intent intent = new Intent(mContext, PostingActivity.class);
				intent.putExtra("fid", mFid);
				APPUtils.startActivityForResult(mContext, intent, 200);
				break;
			case R.id.filter_lastpost_text:
				btnSelected((TextView) v);
				mCurrentText.setText("最后回复");
				mPage = 1;
				// After clear, page and fid are set again along with the filter fields. This
				// branch and the dateline branch set filter and orderby; the digest branch sets
				// filter and digest instead.
				mParams.clear();
				mParams.page = mPage;
				mParams.filter = "lastpost";
				mParams.orderby = "lastpost";
				mParams.fid = mFid;
				loadDataByFilter();
				break;
			case R.id.filter_dateline_text:
				btnSelected((TextView) v);
				mCurrentText.setText("最新发布");
				mPage = 1;
				mParams.clear();
				mParams.page = mPage;
				mParams.filter = "author";
				mParams.orderby = "dateline";
				mParams.fid = mFid;
				loadDataByFilter();
				break;
			case R.id.filter_digest_text:
				btnSelected((TextView) v);
				mCurrentText.setText("精华帖");
				mPage = 1;
				mParams.clear();
				mParams.page = mPage;
				mParams.filter = "digest";
				mParams.digest = "1";
				mParams.fid = mFid;
				loadDataByFilter();
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnTopicItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The loading footer is part of the list, so taps on it are ignored rather than cast
			// to a Topic.
			if (view == mFooter) {
				return;
			}
			Topic topic = (Topic) mAdapter.getItem(position);
			// A topic opens only when the user's readaccess is at least its readperm. For example,
			// readaccess 10 against readperm 20 shows the toast with 20 instead.
			if (AppContext.getUserInfo().readaccess >= topic.readperm) {
				Intent intent = new Intent(mContext, TopicDescActivity.class);
				intent.putExtra("tid", topic.tid);
				APPUtils.startActivity(mContext, intent);
			} else {
				APPUtils.toast(mContext, "报歉,本帖要求阅读权限高于"
						+ topic.readperm + "才能浏览!");
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 动画
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent is told about each resume and pause so it can track sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private long getRefreshTimeStamp() {
		// The key combines forum and filter, e.g. fid 12 with filter "author" gives
		// "bbs_fid_12_author", so each filter keeps its own time.
		long refreshTimeStamp = PrefUtil.getRefreshPref(mContext).getLong(
				"bbs_fid_" + mFid + "_" + mParams.filter, 0);
		// On the first visit the current time is saved, but the stored 0 is still returned for
		// this call; later calls read the saved time.
		if( refreshTimeStamp <= 0 )
		{
			saveRefreshTimeStamp();
		}
		return refreshTimeStamp;
	}

	private long saveRefreshTimeStamp() {
		PrefUtil.saveRefreshPref(mContext, "bbs_fid_" + mFid + "_" + mParams.filter,
				System.currentTimeMillis());
		return System.currentTimeMillis();
	}

	protected void loadDataByFilter() {
		long timeStamp = getRefreshTimeStamp();
		mPullRefreshListView.setTimestamp(timeStamp);
		// isCanRefresh on the stored timestamp decides whether the list enters its refreshing
		// state or its reload state.
		if (APPUtils.isCanRefresh(timeStamp)) {
			mPullRefreshListView.setRefreshing();
		} else {
			mPullRefreshListView.setReload();
		}

	}

	private void btnSelected(TextView v) {
		filterLastpostText.setBackgroundResource(android.R.color.transparent);
		filterDatelineText.setBackgroundResource(android.R.color.transparent);
		filterDigestText.setBackgroundResource(android.R.color.transparent);
		// Clears all three filter backgrounds first, so exactly the tapped one stays highlighted.
		v.setBackgroundResource(R.drawable.btn_title_bar);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// 200 is the request code used when the edit button opens PostingActivity; a successful
		// post starts a first-page refresh directly, without the timestamp check.
		case 200:
			if (resultCode == RESULT_OK) {
				new MyTask("refresh").execute();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private class MyTask extends AsyncTask<Void, Void, String[]> {
		private List<Topic> topicList = new ArrayList<Topic>();
		/**
		 * "refresh" comes from pull-to-refresh and the posting result, "loadmore" from the scroll
		 * listener; null, from the no-argument constructor, is the reload path.
		 */
		private String loadmode;
		private boolean failed;

		public MyTask() {
		}

		public MyTask(String mode) {
			this.loadmode = mode;
		}

		@Override
		protected void onPreExecute() {
			// Each task keeps its own failure flag, which onPostExecute reads.
			// A failed request leaves topicList empty, not null.
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The first-page branches reset mPage to 1 before the request, so a filter change
				// or refresh never continues from a deeper page.
				if ("refresh".equals(loadmode)) {
					mPage = 1;
					mParams.page = mPage;
					topicList = BBSHttpApi.getTopicListByFid(
							URLs.getBBSTopicListByFidUrl(mParams), 5);
				} else if ("loadmore".equals(loadmode)) {
					mParams.page = ++mPage;
					topicList = BBSHttpApi.getTopicListByFid(
							URLs.getBBSTopicListByFidUrl(mParams), 1);
				} else {
					mPage = 1;
					mParams.page = mPage;
					topicList = BBSHttpApi.getTopicListByFid(
							URLs.getBBSTopicListByFidUrl(mParams), 6);
				}
			} catch (Exception e) {
				failed = true;
				Log.i("error", TopicActivity.this.getLocalClassName());
				e.printStackTrace();
			}
			// The result carries nothing; onPostExecute reads topicList, failed and loadmode from
			// the task instead.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (failed) {
				/* 提示 */
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			// The refresh time is saved and shown only when the list reports a completed refresh,
			// the isIntentAvailable check passes, and the task was a "refresh".
			if (mPullRefreshListView.onRefreshComplete()) {
				/* 刷新完毕后将刷新时间更新 */
				if (APPUtils.isIntentAvailable(mContext)) {
					if ("refresh".equals(loadmode)) {
						mPullRefreshListView.setTimestamp(saveRefreshTimeStamp());
					}
				}
			}
			// Removes the loading footer the scroll listener may have added, whether the load
			// succeeded or not.
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}
			mLoadFinish = true;
			// a full page of 50 items means more pages may follow
			mHasData = (mPage == 1 && topicList.size() > 0)
					|| (mPage > 1 && topicList.size() == 50) ? true
					: false;
			if ("loadmore".equals(loadmode)) {
				mData.addAll(topicList);
				mAdapter.setList(mData);
				mAdapter.notifyDataSetChanged();
			} else {
				mData.clear();
				mData = topicList;
				mAdapter.setList(mData);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				mEmptyView
						.setVisibility(topicList.size() > 0 ? View.GONE
								: View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Starts a next-page load when the last visible position reaches the end of the list.
	 */
	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(final AbsListView view,
				final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount) {
			int lastItemid = mListView.getLastVisiblePosition();
			// totalItemCount includes any footer, so with 50 rows the check passes once position
			// 49 is visible.
			if ((lastItemid + 1) == totalItemCount) {
				if (mHasData && mLoadFinish) {
					if (APPUtils.isIntentAvailable(mContext)) {
						// Cleared before the task starts so further scroll events at the bottom
						// don't start a second task until onPostExecute sets it again.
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
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}
}
