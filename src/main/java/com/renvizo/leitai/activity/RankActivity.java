/*
 * Shows one ranking list fetched by LeitaiHttpApi.getBobiRankHome, with a progress layout during
 * each load and pull-to-refresh. One MyTask runs at creation and another on each pull or on a tap
 * on the error view, and each replaces the adapter's whole list. mError is reset in onPreExecute
 * and set by the background fetch on any exception.
 */
package com.renvizo.leitai.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.leitai.adapter.RankAdapter;
import com.renvizo.leitai.function.LeitaiHttpApi;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends Activity {

	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	private ListView mListView;
	private Activity mContext;

	private RankAdapter mAdapter;
	/**
	 * Written on the background thread and read in onPostExecute; each new task resets it.
	 */
	private boolean mError;
	private PullToRefreshListView pullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		if (AppContext.BOTI_MODE_SUN_NIGHT) {
			setContentView(R.layout.lt_rank_layout);
		} else {
			setContentView(R.layout.night_lt_rank_layout);
		}

		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		pullToRefreshListView = (PullToRefreshListView) findViewById(android.R.id.list);

		mListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new RankAdapter(mContext);
		mListView.setAdapter(mAdapter);

		// Started before the refresh listener is set, so the first load does not come from a pull.
		new MyTask().execute();

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new MyTask().execute();
			}
		});
	}

	private class MyTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Starts empty, so after a failed fetch the adapter gets an empty list and the empty view
		 * shows.
		 */
		private List<BobiRank> rankList = new ArrayList<BobiRank>();

		public MyTask() {

		}

		@Override
		protected void onPreExecute() {
			mError = false;
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();

		}

		@Override
		protected String[] doInBackground(Void... params) {

			try {
				rankList = LeitaiHttpApi.getBobiRankHome(URLs
						.getBobiRankHomeUrl(), 0x03);
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			mProgressLayout.setVisibility(View.GONE);
			mEmptyView.setEmptyImage();
			mAdapter.setList(rankList);
			mAdapter.notifyDataSetChanged();

			mEmptyView.setVisibility((rankList.size() > 0) ? View.GONE
					: View.VISIBLE);
			if (mError) {
				APPUtils
						.toast(mContext, getResources().getString(R.string.loading_fail));

				// On error the reload image replaces the empty image, and a tap starts a new task
				// directly rather than a pull-refresh.
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setReloadImage();
				mEmptyView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new MyTask().execute();
					}
				});
			}

			// Called after every load, pulled or not, so the pull header is reset even after the
			// automatic first load.
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
