/*
 * Shows a date-bounded schedule of matches for the current module, with one date loaded at a time.
 * MyTask makes two requests on a background thread: one gives team and league names, the other
 * gives the matches. It then copies names and league colours onto each match and counts matches
 * per league. The before and after buttons and the date dialog move mDate within mNdays days from
 * mStartDay, and each move starts a new load. Filtering goes to MatchFilterActivity, and onNotify
 * applies the filter it returns.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.function.ChoiceOnClickListener;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.bifen.adapter.ScheduleAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.cyh.http.Http;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 
 * this activitiy is a tab page of the tab host class
 * 
 **/

public class WeeklyScheduleActivity extends Activity implements AppReceiver.EventHandler {

	private ListView mListView;
	private LinearLayout mProgressLayout;
	private ScheduleAdapter mAdapter;

	private TextView mDateText;
	private Button mBtnBefore;
	private Button mBtnAfter;
	private Button mBtnFilter;

	private EmptyView mEmptyView;
	private PullToRefreshListView mPullRefreshListView;
	
	/**
	 * Cleared in onPreExecute and set in doInBackground when a request throws; onPostExecute reads
	 * it to switch to the reload state.
	 */
	private boolean mError;

	/**
	 * Reused for both requests of each load, so its type must be set just before each URL is
	 * built.
	 */
	private URLs mParams = new URLs();
	private List<Match> mMatchList;
	/**
	 * Written on the background thread and read on the UI thread when the filter button is
	 * pressed; each load swaps in a complete new map.
	 */
	private volatile Map<Integer, League> mLeagues;
	private volatile Map<Integer, League> mLqLeagues;

	private Date mDate;
	private Date mStartDay;

	private Activity mContext;
	/**
	 * Number of selectable days, counted from mStartDay at offset 0.
	 */
	private int mNdays;
	
	/**
	 * Copied from AppContext.BIFEN_MODULE in initByModule; 0 selects the first branch in every
	 * module check here.
	 */
	public static int mCurrentModule = -1;
	
	/**
	 * A '#'-separated list of league ids; the empty string means no filter.
	 */
	private String mFilterInfo = "";
	/**
	 * Kept so the choice listener can close the dialog after a pick.
	 */
	private Dialog mDateDialog;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? 
				R.layout.bf_schedule_layout : R.layout.night_bf_schedule_layout);
		
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);

		mDateText = (TextView) findViewById(R.id.date_text);
		mBtnBefore = (Button) findViewById(R.id.btn_before);
		mBtnAfter = (Button) findViewById(R.id.btn_after);
		mBtnFilter = (Button) findViewById(R.id.btn_filter);

		mDateText.setOnClickListener(mOnMyClickListener);
		mBtnBefore.setOnClickListener(mOnMyClickListener);
		mBtnAfter.setOnClickListener(mOnMyClickListener);
		mBtnFilter.setOnClickListener(mOnMyClickListener);

		mMatchList = new ArrayList<Match>();
		mLeagues = new HashMap<Integer, League>();
		mLqLeagues = new HashMap<Integer, League>();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new MyTask("refresh").execute();
			}
		});
		
		mListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		// This activity is registered under key BF_WEEKLYSCHEDULE_ACTIVITY so that onNotify receives module changes and
		// filter results.
		AppReceiver.ehMap.put(AppReceiver.BF_WEEKLYSCHEDULE_ACTIVITY, this);
		
		initByModule();
	}
	
	/**
	 * Module 0 starts tomorrow with 7 days, offsets 0 to 6; any other module starts today with 6
	 * days. mDate is reset to the start day and a full load begins.
	 */
	private void initByModule() {
		mCurrentModule = AppContext.BIFEN_MODULE;
		// League ids of one sport filter nothing of the other.
		mFilterInfo = "";
		
		if (mCurrentModule == 0) {
			mDate = DateUtil.nDaysAfterNowDate(1);
			mStartDay = DateUtil.nDaysAfterNowDate(1);
			mNdays = 7;
		} else {
			mDate = DateUtil.nDaysAfterNowDate(0);
			mStartDay = DateUtil.nDaysAfterNowDate(0);
			mNdays = 6;
		}
		new MyTask().execute();
	}
	
	/**
	 * Needs mAdapter, which onPostExecute creates. The filter is wrapped in '#' so that ids match
	 * only as whole tokens. For filter "12#35", the haystack is "#12#35#": lsid 35 matches "#35#",
	 * while lsid 3 ("#3#") and lsid 5 ("#5#") do not.
	 */
	private void filterData() {
		if (!"".equals(mFilterInfo)) {
			StringBuilder builder = new StringBuilder();
			builder.append("#").append(mFilterInfo).append("#");
			List<Match> list = new ArrayList<Match>();
			for (Match obj : mMatchList) {
				if (!builder.toString().contains("#"+obj.lsid+"#")) {
					continue;
				}
				list.add(obj);
			}

			mAdapter.setList(list);
			// The empty view follows the filtered list, so a filter that matches nothing shows it
			// even when matches exist.
			mEmptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
		} else {
			mAdapter.setList(mMatchList);
			mEmptyView.setVisibility(mMatchList.size() > 0 ? View.GONE : View.VISIBLE);
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_text:
				myDateDialog().show();
				break;
			case R.id.btn_filter: /*filter*/
				// Only the league map of the active module is sent, along with the current filter
				// so the picker can show it.
				ArrayList<League> list = new ArrayList<League>(
						mCurrentModule == 0 ? mLeagues.values() : mLqLeagues.values());
				Intent intent = new Intent(mContext, MatchFilterActivity.class);
				intent.putExtra("filter", mFilterInfo);
				intent.putExtra("obj", list);
				intent.putExtra("action_type", "filter");
				intent.setAction("com.renvizo.broadcast.bf.weeklyschedule.notify");
				// Started from the grandparent activity, two levels up from this tab page.
				APPUtils.startActivity(mContext.getParent().getParent(), intent);
				break;
			case R.id.btn_before:
				Date date1 = DateUtil.nDaysAfterOneDate(mDate, -1);
				int days1 = DateUtil.nDaysBetweenTwoDate(mStartDay, date1);
				// When mDate already equals mStartDay, the earlier date has offset -1 and is
				// refused.
				if (days1 <= -1) { /*prompt*/
					Toast.makeText(mContext, getResources().getString(R.string.bf_tips_atfirst), Toast.LENGTH_LONG).show();
					break;
				}
				mDate = date1;
				new MyTask().execute();
				break;
			case R.id.btn_after:
				Date date2 = DateUtil.nDaysAfterOneDate(mDate, 1);
				int days2 = DateUtil.nDaysBetweenTwoDate(mStartDay, date2);
				// A forward step is refused once the new date's offset from mStartDay passes
				// mNdays - 1. With mNdays 7, the buttons stop at offset 6, the dialog's last day.
				if (days2 > mNdays - 1) { /*prompt*/
					Toast.makeText(mContext, getResources().getString(R.string.bf_tips_atlast), Toast.LENGTH_LONG).show();
					break;
				}
				mDate = date2;
				new MyTask().execute();
				break;
			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Match match = (Match) mAdapter.getItem(position);
			// Reads AppContext.BIFEN_MODULE directly rather than mCurrentModule to choose the
			// analysis screen.
			Intent intent = new Intent(mContext, (AppContext.BIFEN_MODULE == 0) ? FenxiActivity.class : LqFenxiActivity.class);
			intent.putExtra("match", match);
			intent.putExtra("imgUrl", Http.IMG_BIFEN + match.id);
			APPUtils.startActivity(mContext.getParent().getParent(), intent);
		}
	};

	/**
	 * The String[] result is always null; the task communicates through the activity's fields.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {

		private String loadmode;

		public MyTask() {
		}
		
		public MyTask(String loadmode) {
			this.loadmode = loadmode;
		}

		@Override
		protected void onPreExecute() {
			mError = false;
			// A pull-to-refresh load, constructed with "refresh", skips the full-screen progress
			// layout.
			if (loadmode == null) {
				mProgressLayout.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Reset first, so a request that throws leaves an empty list rather than the previous
			// date's matches.
			mMatchList = new ArrayList<Match>();
			try {
				mParams.date = DateUtil.DateToString(mDate);
				if (mCurrentModule == 0) {
					mParams.type = "name";
					// The names request must be built while type is "name" and the matches request
					// while type is "score"; swapping the order would send the wrong type.
					Map<String, Object> nameMap = BifenHttpApi.getNameById(URLs.getSchedule2Url(mParams), 1);
					Map<Integer, String> teams = (Map<Integer, String>) nameMap.get("teams");
					Map<Integer, League> leagues = (Map<Integer, League>) nameMap.get("leagues");

					mParams.type = "score";
					mMatchList = BifenHttpApi.getSchedule2(URLs.getSchedule2Url(mParams), 1);

					// If either name map is missing, the matches keep no names and mLeagues keeps
					// its previous contents.
					if (teams == null || leagues == null) {
						return null;
					}

					Map<Integer, League> newLeagues = new HashMap<Integer, League>();
					for (Match obj : mMatchList) {
						obj.t1 = teams.get(obj.tid1);
						obj.t2 = teams.get(obj.tid2);

						League lgObj = leagues.get(obj.lsid);
						// The first match of a league puts it in the map with count 1, and later
						// matches increment it. Three matches in one league give that League a
						// count of 3.
						League lgItem = newLeagues.get(lgObj.id);
						if (lgItem == null) {
							newLeagues.put(lgObj.id, lgObj);
							lgObj.count = 1;
						} else {
							lgItem.count++;
						}

						obj.league = lgObj.name;
						obj.color = lgObj.color;
					}
					// Assigned only after the loop, so the UI thread never sees a partly built
					// map.
					mLeagues = newLeagues;
				} else {
					mParams.type = "name";
					Map<String, Object> nameMap = BifenHttpApi.getNameById(URLs.getLqSchedule2Url(mParams), 1);
					Map<Integer, String> teams = (Map<Integer, String>) nameMap.get("teams");
					Map<Integer, League> leagues = (Map<Integer, League>) nameMap.get("leagues");

					mParams.type = "score";
					mMatchList = BifenHttpApi.getLqSchedule2(URLs.getLqSchedule2Url(mParams), 1);

					if (teams == null || leagues == null) {
						return null;
					}

					Map<Integer, League> newLqLeagues = new HashMap<Integer, League>();
					for (Match obj : mMatchList) {
						obj.t1 = teams.get(obj.tid1);
						obj.t2 = teams.get(obj.tid2);

						League lgObj = leagues.get(obj.lsid);
						League lgItem = newLqLeagues.get(lgObj.id);
						if (lgItem == null) {
							newLqLeagues.put(lgObj.id, lgObj);
							lgObj.count = 1;
						} else {
							lgItem.count++;
						}

						obj.league = lgObj.name;
						obj.color = lgObj.color;
					}					
					mLqLeagues = newLqLeagues;
				} 
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mProgressLayout.setVisibility(View.GONE);
			
			// Resets the empty view to its normal image; the error branch below replaces it with
			// the reload image.
			mEmptyView.setEmptyImage();
			mPullRefreshListView.onRefreshComplete();

			// 设置要刷新的日期
			mDateText.setText(DateUtil.DateToString(mDate) + DateUtil.getWeekOfDate(mDate));

			// A new adapter is built on every load. filterData then applies the current filter to
			// the new list.
			mAdapter = new ScheduleAdapter(mContext);
			mAdapter.setWeeklySchedule(true);
			mListView.setAdapter(mAdapter);
			filterData();
			mAdapter.notifyDataSetChanged();
			
			if (mError) {
				APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
				
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setReloadImage();
				// Tapping the empty view retries with a full load that shows the progress layout.
				mEmptyView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						new MyTask().execute();
					}
				});
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Lists mNdays dates starting at mStartDay, for example today through today+5 when mNdays is
	 * 6. The date equal to mDate is preselected, or index 0 if none matches. The dialog is created
	 * with the parent activity as its context.
	 */
	protected Dialog myDateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getParent());
		builder.setTitle(R.string.bf_select_date);
		
		final String[] dateArr = new String[mNdays];
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
				if (mDateDialog != null) mDateDialog.dismiss();
				// The chosen string is turned back into a Date through the index returned by
				// getWhich.
				mDate = DateUtil.StringToDate(dateArr[getWhich()]);
				new MyTask().execute();
			}
		};
		
		int numWhich = 0;
		for (int i = 0; i < mNdays; i++) {
			dateArr[i] = DateUtil.DateToString(DateUtil.nDaysAfterOneDate(mStartDay, i));
			if (DateUtil.DateToString(mDate).equals(dateArr[i])) {
				numWhich = i;
			}
		}
		
		// Seeds the listener with the preselected index so it agrees with the dialog's initial
		// check mark.
		choiceListener.setWhich(numWhich);
		builder.setSingleChoiceItems(dateArr, numWhich, choiceListener);
		
		builder.setNegativeButton(R.string.bf_btn_cancel, null);
		mDateDialog = builder.create();
		return mDateDialog;
	}

	@Override
	public void onNotify(Intent intent) {
		String action_type = intent.getStringExtra("action_type");
		// A module change resets the dates and the filter and reloads. A filter result only
		// re-filters the matches already loaded, without a new request.
		if ("changeModule".equals(action_type)) {
			initByModule();
		} else if ("filter".equals(action_type)) {
			mFilterInfo = intent.getStringExtra("filter");
			filterData();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The entry is removed only when it still points to this instance, so a newer instance
		// registered under the same key stays registered.
		if (AppReceiver.ehMap.get(AppReceiver.BF_WEEKLYSCHEDULE_ACTIVITY) == this) {
			AppReceiver.ehMap.remove(AppReceiver.BF_WEEKLYSCHEDULE_ACTIVITY);
		}
		super.onDestroy();
	}

}
