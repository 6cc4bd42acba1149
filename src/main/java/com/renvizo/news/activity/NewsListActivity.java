/*
 * Shows one news channel, chosen by the cid extra, as a pull-to-refresh list with a banner header
 * and a loading footer. Every load goes through the inner task, and its mode picks the request:
 * none for the first load, then "refresh", "loadmore", or "reload" after an empty or failed
 * result. The task resets the page counter on refresh and raises it on load-more. When it
 * finishes, it appends or replaces the rows, shows or hides the banner and saves the refresh time
 * under a key built from the cid. The scroll listener starts load-more only when the last row is
 * visible, the previous load has finished and the last response was full.
 */
package com.renvizo.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.News;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.Banner;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.news.adapter.NewsListAdapter;
import com.renvizo.news.function.NewsHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsListActivity extends Activity {
    private Activity mContext;
	private PullToRefreshListView mPullRefreshListView;
	private View mHeader;
    private View mFooter;
    private Banner mBanner;
	private ListView mListView;
    private EmptyView mEmptyView;
    private NewsListAdapter mAdapter;
	private List<News> mData = new ArrayList<News>();
    /**
     * Starts false, so no load-more can begin before the first load completes. It is cleared when
     * a load-more starts and set again when any load finishes.
     */
    private boolean mLoadFinish;//加载完成
    /**
     * True only when the last response held exactly 20 items, which is taken to mean another page
     * may follow.
     */
    private boolean mHasData;//是否还有更多数据
    private URLs mParams = new URLs();
    private int mCid = 0;
    /**
     * Page number sent with each request, starting at 1. Refresh resets it to 1, load-more adds 1
     * before sending, and reload sends it unchanged.
     */
    private int mPage = 1;
    /**
     * The worker sets this when the request throws, and each task's onPreExecute clears it.
     */
    private boolean mError;
    private LinearLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_list_refresh_layout: R.layout.night_common_list_refresh_layout);
        // A missing extra gives 0, and the first load of cid 0 may turn into a refresh.
        mCid = getIntent().getIntExtra("cid", 0);
        mParams.cid = mCid;

        mProgressLayout = (LinearLayout)findViewById(R.id.progress_container_layout);
        mEmptyView = (EmptyView) findViewById(android.R.id.empty);
        mEmptyView.setReloadImage();
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyTask("reload").execute();
            }
        });
        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.refresh_list);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            //下拉刷新
            public void onRefresh() {
                new MyTask("refresh").execute();
            }
        });

        // The fragment reads this cid tag to find the stored refresh time when the page is
        // selected.
        mPullRefreshListView.setTag(mCid);
        mListView = mPullRefreshListView.getRefreshableView();
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.common_banner, null);
        mFooter = getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT? R.layout.common_loading_more: R.layout.night_common_loading_more, null);
        mBanner = (Banner) mHeader.findViewById(R.id.banner);
        mAdapter = new NewsListAdapter(mContext);
        // Adding the footer before setAdapter makes the list wrap the adapter for header and
        // footer views. Removing the footer at once hides it until load-more adds it back.
        mListView.addHeaderView(mHeader);
        mListView.addFooterView(mFooter);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mFooter);
        mListView.setOnItemClickListener(new ItemClickListener());
        mListView.setOnScrollListener(new ScrollListener());

        // On first use no time is stored yet, so 0 is passed here and the current time is saved.
        mPullRefreshListView.setTimestamp(getRefreshTimeStamp());
        new MyTask().execute();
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
     * Returns the channel's stored refresh time. If none is stored it saves the current time but
     * still returns 0, so callers see 0 once and the saved time afterwards.
     */
    private long getRefreshTimeStamp(){
        long timestamp;
        timestamp = PrefUtil.getRefreshPref(mContext).getLong("news_typeid_"+mCid, 0);
        if(timestamp <= 0){
            saveRefreshTimeStamp();
        }
        return timestamp;
    }

    /**
     * For cid 7 the key is "news_typeid_7", the same key the fragment reads.
     */
    private long saveRefreshTimeStamp(){
        long timestamp = System.currentTimeMillis();
        PrefUtil.saveRefreshPref(mContext, "news_typeid_"+mCid, timestamp);
        return timestamp;
    }

	private final class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long time) {
            try {
                // List positions include header rows, so those rows are subtracted. With the
                // banner shown, position 3 opens item 2.
                News news = (News)mAdapter.getItem(position - mListView.getHeaderViewsCount());
                Intent intent = new Intent(mContext, NewsDescActivity.class);
                intent.putExtra("obj", news);
                // Started through the parent activity, since this one runs embedded in the
                // fragment's local activity manager.
                APPUtils.startActivity(mContext.getParent(), intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    private final class ScrollListener implements AbsListView.OnScrollListener {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int lastItemid = mListView.getLastVisiblePosition();
            // This runs on every scroll callback while the last row is on screen. Because both
            // flags must be true, at most one load-more runs at a time.
            if ((lastItemid + 1) == totalItemCount) {
                if (mHasData && mLoadFinish){
                    if(APPUtils.isIntentAvailable(mContext)){
                        mLoadFinish = false;
                        if(mListView.getFooterViewsCount() <= 0){
                            mListView.addFooterView(mFooter);
                        }
                        new MyTask("loadmore").execute();
                    }
                }
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Runs one load in one of the modes. The result lists start empty, so a failed request reaches
     * onPostExecute as an empty result.
     */
    private class MyTask extends AsyncTask<Void, Void, String[]> {
        private List<News> newsList = new ArrayList<News>();
        private List<News> headerData = new ArrayList<News>();
        private String loadmode;//刷新模式

        public MyTask(){
        }
        public MyTask(String _loadmode) {
            loadmode = _loadmode;
        }
        protected void onPreExecute() {
            mError = false;
            // Only the first load of channel 0 can switch itself to refresh when the stored time
            // allows it. The first load of any other channel shows no progress view here.
            if ((mCid == 0) && (loadmode == null)){
                long timestamp  = getRefreshTimeStamp();
                if(APPUtils.isIntentAvailable(mContext) && APPUtils.isCanRefresh(timestamp)){
                    //刷新时间检查
                    mPullRefreshListView.setTimestamp(timestamp);
                    mPullRefreshListView.showRefreshing();
                    loadmode = "refresh";
                }else{
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
            }
            else if ("reload".equals(loadmode)){
                mProgressLayout.setVisibility(View.VISIBLE);
            }
            super.onPreExecute();
        }

        protected String[] doInBackground(Void... params) {
            Map map = null;
            try {
                if ("refresh".equals(loadmode)){
                    mPage = 1;
                    mParams.page = mPage;
                    map = NewsHttpApi.getNewsList(URLs.getNewsListUrl(mParams), 5);

                } else if ("loadmore".equals(loadmode)){
                    mPage += 1;
                    mParams.page = mPage;
                    map = NewsHttpApi.getNewsList(URLs.getNewsListUrl(mParams), 1);
                } else if ("reload".equals(loadmode)){
                    map = NewsHttpApi.getNewsList(URLs.getNewsListUrl(mParams), 5);
                } else {
                    map = NewsHttpApi.getNewsList(URLs.getNewsListUrl(mParams), 6);

                }
                if (map != null && map.containsKey("data")) {
                    newsList = (List<News>) map.get("data");
                }
                // The banner is read only while the page number is 1, so load-more results never
                // replace it.
                if (map != null && map.containsKey("banner") && mPage == 1) {
                    // 头部banner
                    headerData = (List<News>) map.get("banner");
                }
            } catch (Exception e) {
                mError = true;
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String[] result) {
            mProgressLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // If onRefreshComplete returns true and the network check passes, the current time is
            // saved and shown as the last refresh.
            if(mPullRefreshListView.onRefreshComplete() && APPUtils.isIntentAvailable(mContext)){
                mPullRefreshListView.setTimestamp(saveRefreshTimeStamp());
            }
            if (mListView.getFooterViewsCount() > 0){
                mListView.removeFooterView(mFooter);
            }
            mLoadFinish = true;
            // Counted before the filter below, so a response of 20 still allows load-more even if
            // some of its rows are removed.
            mHasData = newsList.size() == 20;
            if (!mError && (newsList.size() > 0)) {
                // For channel 10111, rows with typeid 10011 are removed. The index only moves on
                // when nothing was removed, because a removal shifts the next row into index i.
                if (mParams.cid == 10111){
                    //去掉类型为10011的条目
                    int i = 0;
                    while (i < newsList.size()){
                        if (newsList.get(i).typeid == 10011){
                            newsList.remove(i);
                            continue;
                        }
                        i++;
                    }
                }
                if ("loadmore".equals(loadmode)) {
                    mData.addAll(newsList);
                } else {
                    mData.clear();
                    // From here mData refers to this task's list, and a later load-more appends to
                    // that same list.
                    mData = newsList;
                    initListViewHeader(loadmode);
                }
                //重新赋值并刷新Adapter
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();

            } else if (!"loadmore".equals(loadmode)) {
                // On error or an empty result the reload view is shown, and tapping it runs
                // "reload". A load-more that brings nothing keeps the rows already shown.
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }

        /**
         * Shows the banner only when the response had banner items. Otherwise it removes the
         * header so no empty banner row stays in the list.
         */
        private void initListViewHeader(String loadmode) {
            if ((headerData != null) && (headerData.size() > 0)){
                if(mListView.getHeaderViewsCount() <= 0){
                    mListView.addHeaderView(mHeader);
                }
                mBanner.setData(headerData);
            }else{
                if(mListView.getHeaderViewsCount() > 0){
                    mListView.removeHeaderView(mHeader);
                }
            }
        }
    }
}
