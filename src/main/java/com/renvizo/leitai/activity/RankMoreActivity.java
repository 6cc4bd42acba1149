/*
 * Shows a ranking list of BobiRank rows, loaded page by page over HTTP, for the kind named by the
 * intent's "type" extra. onCreate sets the title and, for "weekmoneyhistory" and
 * "monthmoneyhistory", starts the shared mParams at the latest finished week or month and shows
 * the period filter. Later the before and after buttons, the choice dialog and scrolling to the
 * bottom change mParams and mPage, then start MyTask. MyTask fetches one page in the background,
 * then either replaces or appends the list on the UI thread. mHasData and mLoadFinish decide
 * whether another page may be requested.
 */
package com.renvizo.leitai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.function.ChoiceOnClickListener;
import com.renvizo.app.model.BobiRank;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.leitai.adapter.RankMoreAdapter;
import com.renvizo.leitai.function.LeitaiHttpApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 排行榜详情
 * 
 */
public class RankMoreActivity extends Activity {

	private Activity mContext;
	private Dialog mDateDialog;

	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	private ListView mListView;
	private View mFooter;
	private RankMoreAdapter mAdapter;
	/**
	 * Request parameters shared by onCreate, the click handlers, the dialog and MyTask, which
	 * reads page, type, year, week and month when building the URL.
	 */
	private URLs mParams = new URLs();
	/**
	 * True only when the last fetched page held exactly 48 rows, meaning another page may exist.
	 */
	private boolean mHasData;
	/**
	 * Guards load-more: cleared when a load-more starts and set again in onPostExecute, so only
	 * one append request runs at a time.
	 */
	private boolean mLoadFinish;
	/**
	 * One-based page number; reset to 1 whenever the period changes, and advanced inside MyTask
	 * for load-more.
	 */
	private int mPage = 1;
	private List<BobiRank> mData = new ArrayList<BobiRank>();

	private TextView mDateText;

	private Button mBtnBefore;
	private Button mBtnAfter;

	/**
	 * Upper bounds for the after button and for the dialog length: the previous week or month
	 * number, or the wrapped value set in onCreate.
	 */
	private int mMaxWeek;                                        //当前最多周数
	private int mMaxMonth;									     //当前最多月数
	private String mUnit;		

	/**
	 * Maps each dialog row index to the week or month number it stands for.
	 */
	private int[] mDialogValueArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.lt_rankmore_layout : R.layout.night_lt_rankmore_layout);

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout)findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);

		mParams.type = this.getIntent().getStringExtra("type");

		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setBackgroundDrawable(null);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnMyClickListener);

		View filterLayout = findViewById(R.id.filter_layout);

		mDateText = (TextView) findViewById(R.id.date_text);
		mBtnBefore = (Button) findViewById(R.id.btn_before);
		mBtnAfter = (Button) findViewById(R.id.btn_after);
		mDateText.setOnClickListener(mOnMyClickListener);
		mBtnBefore.setOnClickListener(mOnMyClickListener);
		mBtnAfter.setOnClickListener(mOnMyClickListener);

		mMaxMonth = DateUtil.getMonth() - 1;
		mMaxWeek = DateUtil.getWeek() - 1;

		if ("bonus".equals(mParams.type)) {
			headTitleText.setText(R.string.lt_headtitle_rank_bonus);
		} else if ("weekmoneyhistory".equals(mParams.type)) {
			headTitleText.setText(R.string.lt_headtitle_rank_week_bobi);
			mParams.year = DateUtil.getYear();
			// For example, in week 20 this starts at week 19, the newest finished week.
			mParams.week = DateUtil.getWeek() - 1;
			if (mParams.week < 1) {
				// In week 1 the newest finished week is the week before, the last of its year; in
				// January that year is the one before.
				Calendar lastWeek = Calendar.getInstance();
				lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
				mMaxWeek = mParams.week = lastWeek.get(Calendar.WEEK_OF_YEAR);
				if (DateUtil.getMonth() == 1) {
					mParams.year--;
				}
			}
			mUnit = getResources().getString(R.string.lt_zhou);
			filterLayout.setVisibility(View.VISIBLE);
		} else if ("weekmoneycur".equals(mParams.type)) {
			headTitleText.setText(R.string.lt_headtitle_rank_week_bobi_zoushi);
		} else if ("monthmoneyhistory".equals(mParams.type)) {
			headTitleText.setText(R.string.lt_headtitle_rank_month_bobi);
			mParams.year = DateUtil.getYear();
			// For example, in March this starts at month 2.
			mParams.month = DateUtil.getMonth() - 1;
			if (mParams.month < 1) {
				// In January the newest finished month is December of the year before.
				mParams.year--;
				mMaxMonth = mParams.month = 12;
			}
			mUnit = getResources().getString(R.string.lt_yue);
			filterLayout.setVisibility(View.VISIBLE);
		} else if ("monthcur".equals(mParams.type)) {
			headTitleText.setText(R.string.lt_headtitle_rank_month_bobi_zoushi);
		} else if ("totalmoney".equals(mParams.type)) {
			headTitleText.setText(R.string.lt_headtitle_rank_total_bobi);
		}

		mListView = (ListView) findViewById(R.id.base_list);
		mListView.setOnScrollListener(new ScrollListener());
		mAdapter = new RankMoreAdapter(mContext);
		mAdapter.setType(mParams.type);
		mFooter = getLayoutInflater().inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.common_loading_more : R.layout.night_common_loading_more, null);
		// Adding the footer before setAdapter lets the list accept the footer again later, when
		// load-more adds and removes it; it is removed at once so nothing shows until a load-more
		// starts.
		mListView.addFooterView(mFooter);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mFooter);
		// First full load of page 1; with no loadmode the progress layout is shown.
		new MyTask().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-right exit animation instead of the default one.
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 点击监听
	 */
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_text:
				dateDialog().show();
				break;
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_before:
				if ("weekmoneyhistory".equals(mParams.type)) {
					// Week 1 is the earliest period offered, so stepping back stops here with a
					// toast.
					if (mParams.week <= 1) {
						Toast.makeText(mContext, getResources().getString(R.string.bf_tips_atfirst),  
								Toast.LENGTH_LONG).show();
					} else {
						mParams.week--;
						// A new period always restarts at page 1, and the task without a loadmode
						// replaces the shown rows.
						mPage = 1;
						new MyTask().execute();
					}
				} else if ("monthmoneyhistory".equals(mParams.type)) {
					if (mParams.month <= 1) {
						Toast.makeText(mContext, getResources().getString(R.string.bf_tips_atfirst),  
								Toast.LENGTH_LONG).show();
					} else {
						mParams.month--;
						mPage = 1;
						new MyTask().execute();
					}
				}
				break;
			case R.id.btn_after:
				if ("weekmoneyhistory".equals(mParams.type)) {
					// Stepping forward stops at mMaxWeek, the newest finished week.
					if (mParams.week >= mMaxWeek) {
						Toast.makeText(mContext, getResources().getString(R.string.bf_tips_atlast),  
								Toast.LENGTH_LONG).show();
					} else {
						mParams.week++;
						mPage = 1;
						new MyTask().execute();
					}
				} else if ("monthmoneyhistory".equals(mParams.type)) {
					if (mParams.month >= mMaxMonth) {
						Toast.makeText(mContext, getResources().getString(R.string.bf_tips_atlast),  
								Toast.LENGTH_LONG).show();
					} else {
						mParams.month++;
						mPage = 1;
						new MyTask().execute();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private class MyTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Null for a full reload with the progress layout; "loadmore" to fetch the next page and
		 * append it.
		 */
		private String loadmode;
		private List<BobiRank> rankList = new ArrayList<BobiRank>();
		private boolean failed;

		public MyTask () {}

		public MyTask (String loadmode) {
			this.loadmode = loadmode;
		}

		@Override
		protected void onPreExecute() {
			if (loadmode == null) {
				mProgressLayout.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			rankList = new ArrayList<BobiRank>();
			try {
				if ("loadmore".equals(loadmode)) {
					// The page counter is advanced before the request, on the background thread.
					mPage = mPage + 1;
					mParams.page = mPage;
					rankList = LeitaiHttpApi.getBobiRankMore(URLs.getBobiRankMoreUrl(mParams),
							3);
				} else {
					mParams.page = mPage;
					rankList = LeitaiHttpApi.getBobiRankMore(URLs.getBobiRankMoreUrl(mParams),
							3);
				}
			}catch (Exception e) {
				// On failure rankList stays empty, so a reload shows the empty view and mHasData
				// becomes false, which stops further load-more.
				failed = true;
				Log.i("error", mContext.getLocalClassName());
				e.printStackTrace();
			}
			// The result is not used; onPostExecute reads the task's fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (failed) {
				APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
			}
			mProgressLayout.setVisibility(View.GONE);
			// Hides the loading footer that the scroll listener added for load-more.
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooter);
			}
			mLoadFinish = true;
			// A full page is 48 rows; for example, 30 returned rows mean the end was reached, and
			// scrolling to the bottom requests nothing more.
			mHasData = rankList.size()==48?true:false;

			if ("loadmore".equals(loadmode)) {
				mData.addAll(rankList);
				mAdapter.setList(mData);
				mAdapter.notifyDataSetChanged();
			} else {
				// The empty view reflects only full reloads; an empty load-more page leaves the
				// current rows and view as they are.
				mEmptyView.setVisibility(rankList.size()>0?View.GONE:
					View.VISIBLE);

				if ("weekmoneyhistory".equals(mParams.type)) {
					// Label such as year + "年 第" + 19 + the week unit string, matching the dialog
					// rows.
					mDateText.setText(mParams.year + "年 第" + mParams.week + mUnit);
				} else if ("monthmoneyhistory".equals(mParams.type)) {
					mDateText.setText(mParams.year + "年 第" + mParams.month + mUnit);
				}

				// Replaces rather than appends, because a reload starts the period over at page 1.
				mData.clear();
				mData.addAll(rankList);
				mAdapter.setList(mData);
				// Scrolls back to the top so the new period is shown from its first row.
				mListView.setSelection(0);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * listView 滚动事件
	 */
	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int lastItemid = mListView.getLastVisiblePosition();

			// totalItemCount includes the footer while it is attached, so this is true when the
			// last row or the footer is visible.
			if ((lastItemid + 1) == totalItemCount) {
				if (mHasData && mLoadFinish) {
					if (APPUtils.isIntentAvailable(mContext)) {
						// Cleared before starting, because onScroll fires many times while the
						// list sits at the bottom; without this, duplicate page requests would
						// start.
						mLoadFinish = false;
						if (mListView.getFooterViewsCount()<=0)
							mListView.addFooterView(mFooter);
						new MyTask("loadmore").execute();
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
	}
	/**
	 * 选择周或月的Dialog
	 */
	protected Dialog dateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bf_please_select);

		// On a pick, the chosen row index is mapped through mDialogValueArr to a week or month
		// number, then page 1 of that period is reloaded.
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
				mDateDialog.dismiss();
				if ("weekmoneyhistory".equals(mParams.type)) {
					mParams.week = mDialogValueArr[getWhich()];
				} else if ("monthmoneyhistory".equals(mParams.type)) {
					mParams.month = mDialogValueArr[getWhich()];
				}
				mPage = 1;
				new MyTask().execute();				
			}
		};

		String[] itemArr = null;
		int selectItem = 0;
		int currentItem = 0;

		if ("weekmoneyhistory".equals(mParams.type)) {
			itemArr = new String[mMaxWeek];
			mDialogValueArr = new int[mMaxWeek];
			currentItem = mParams.week;
		} else if ("monthmoneyhistory".equals(mParams.type)) {
			itemArr = new String[mMaxMonth];
			mDialogValueArr = new int[mMaxMonth];
			currentItem = mParams.month;
		}

		// Rows are listed newest first: index i holds length - i, so with mMaxMonth 4 the values
		// are 4, 3, 2, 1.
		for(int i=0; i<itemArr.length; i++) {
			mDialogValueArr[i] = itemArr.length - i;
			itemArr[i] = mParams.year + "年 第" + mDialogValueArr[i] + mUnit;
			if (currentItem == i) {
				selectItem = mDialogValueArr[i];
			}
		}

		// The listener's recorded choice starts equal to the item shown as checked.
		choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(itemArr, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);
		// Kept in a field so the choice listener can dismiss it after a pick.
		mDateDialog = builder.create();
		return mDateDialog;
	}
}
