/*
 * Shows a grid of League entries read from BifenRepositoryDAO for the current module, filtered on
 * the client by continent tab. initByModule copies AppContext.BIFEN_MODULE into the static
 * mCurrentModule, picks the starting tab and runs MyTask. MyTask's onPostExecute replaces
 * mCountryList and calls filterData with the selected tab's action value as the pid to match. Tab
 * clicks only refilter the loaded list, while a search or a grid tap opens LeagueActivity. A
 * "changeModule" broadcast under BF_COUNTRY_ACTIVITY repeats the whole load.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.db.BifenRepositoryDAO;
import com.renvizo.app.model.League;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.adapter.CountryAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of country or region entries filtered by continent tabs, reloaded when the event key BF_COUNTRY_ACTIVITY
 * broadcast reports a module change.
 */
public class CountryActivity extends Activity implements AppReceiver.EventHandler {
	// 1 -- 欧洲
	private static final int ACTION_INTERNATION = 0;
	/**
	 * Each ACTION value doubles as the pid that filterData compares with League.pid, so these
	 * numbers have to match the stored data.
	 */
	private static final int ACTION_EUROPE = 1;
	private static final int ACTION_AMERICA = 2;
	private static final int ACTION_ASIA = 3;
	private static final int ACTION_OCEANIA = 4;
	private static final int ACTION_AFRICA = 5;
	/**
	 * This is public and static, so it holds the last module loaded by any instance. MyTask reads
	 * it on its background thread to build the query.
	 */
	public static int mCurrentModule = -1;
	
	private Activity mContext;
	private TabButton mBtnInternation;
	private TabButton mBtnEurope;
	private TabButton mBtnAmerica;
	private TabButton mBtnAsia;
	private TabButton mBtnAfrica;
	private TabButton mBtnOceania;
	private EmptyView mEmptyView;
	private LinearLayout mProgressLayout;
	// search btn
	private ImageButton mBtnSearch;
	private EditText mSearchEdit;
    private GridView mGridView;
    private CountryAdapter mAdapter;
    private List<League> mCountryList = new ArrayList<League>();
    /**
     * Holds the selected tab's ACTION value and is reused after each reload, so the same continent
     * stays filtered.
     */
    public int mCurrentAction;
    /**
     * Set by MyTask in the background and read in onPostExecute to decide whether to show the
     * failure toast.
     */
    private boolean mError;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_repository_layout
				: R.layout.night_bf_repository_layout);
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mSearchEdit = (EditText) findViewById(R.id.search);
		mBtnSearch = (ImageButton) findViewById(R.id.btn_search);
		mBtnSearch.setOnClickListener(mOnMyClickListener);
		// init tab btns
		mBtnInternation = (TabButton) findViewById(R.id.btn_internation);
		mBtnEurope = (TabButton) findViewById(R.id.btn_europe);
		mBtnAmerica = (TabButton) findViewById(R.id.btn_america);
		mBtnAsia = (TabButton) findViewById(R.id.btn_asia);
		mBtnAfrica = (TabButton) findViewById(R.id.btn_africa);
		mBtnOceania = (TabButton) findViewById(R.id.btn_oceania);
		mBtnInternation.setOnClickListener(mOnMyClickListener);
		mBtnEurope.setOnClickListener(mOnMyClickListener);
		mBtnAmerica.setOnClickListener(mOnMyClickListener);
		mBtnAsia.setOnClickListener(mOnMyClickListener);
		mBtnAfrica.setOnClickListener(mOnMyClickListener);
		mBtnOceania.setOnClickListener(mOnMyClickListener);
		// initGridView
		mGridView=(GridView) findViewById(R.id.gridview);
		mAdapter=new CountryAdapter(mContext);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		AppReceiver.ehMap.put(AppReceiver.BF_COUNTRY_ACTIVITY, this);
		initByModule();
	}

	@Override
	protected void onDestroy() {
		// The identity check stops this instance's teardown from removing a newer instance that
		// has registered under the same key.
		if (AppReceiver.ehMap.get(AppReceiver.BF_COUNTRY_ACTIVITY) == this) {
			AppReceiver.ehMap.remove(AppReceiver.BF_COUNTRY_ACTIVITY);
		}
		super.onDestroy();
	}
	
	private void initByModule() {
		mCurrentModule = AppContext.BIFEN_MODULE;
		// Module 0 opens on the Europe tab and any other module opens on the international tab.
		// For example, module 0 gives mCurrentAction 1, so only entries with pid 1 show after
		// loading.
		if (mCurrentModule == 0) {
			widgetReset();
			mBtnEurope.selected();
			mCurrentAction = ACTION_EUROPE;
		} else {
			widgetReset();
			mBtnInternation.selected();
			mCurrentAction = ACTION_INTERNATION;
		}
		new MyTask().execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void widgetReset() {
		mBtnInternation.unSelected();
		mBtnEurope.unSelected();
		mBtnAmerica.unSelected();
		mBtnAsia.unSelected();
		mBtnAfrica.unSelected();
		mBtnOceania.unSelected();
	}

	/**
	 * A pid of -1 shows the whole loaded list. Any other value, including ACTION_INTERNATION's 0,
	 * keeps only entries whose pid equals it. The empty view appears whenever the resulting list
	 * has no items.
	 */
	private void filterData(int pid) {
		if(pid != -1) {
			List<League> countryFilterList=new ArrayList<League>();
			for(League country:mCountryList){
				if(country.pid==pid){
					countryFilterList.add(country);
				}
			}
			mAdapter.setList(countryFilterList);
			mEmptyView.setVisibility(countryFilterList.size() > 0 ? View.GONE : View.VISIBLE);
		} else {
			mAdapter.setList(mCountryList);
			mEmptyView.setVisibility(mCountryList.size() > 0 ? View.GONE : View.VISIBLE);
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_search:
				String keyword = mSearchEdit.getText().toString();
				// An empty field shows a toast instead of searching.
				if (!"".equals(keyword) && keyword != null) {
					Intent intent=new Intent(mContext,LeagueActivity.class);
					intent.putExtra("keyword", keyword);
					// LeagueActivity is started from the activity two levels up the parent chain,
					// which relies on this activity having a parent that itself has a parent.
					APPUtils.startActivity(mContext.getParent().getParent(), intent);
				} else {
					APPUtils.toast(
							mContext,
							getResources().getString(
									R.string.bf_tips_enter_keyword));
				}
				break;
			case R.id.btn_internation:
				widgetReset();
				mBtnInternation.selected();
				mCurrentAction = ACTION_INTERNATION;
				filterData(mCurrentAction);
				break;

			case R.id.btn_europe:
				widgetReset();
				mBtnEurope.selected();
				mCurrentAction = ACTION_EUROPE;
				filterData(mCurrentAction);
				break;
				
			case R.id.btn_america:
				widgetReset();
				mBtnAmerica.selected();
				mCurrentAction = ACTION_AMERICA;
				filterData(mCurrentAction);
				break;
				
			case R.id.btn_asia:
				widgetReset();
				mBtnAsia.selected();
				mCurrentAction = ACTION_ASIA;
				filterData(mCurrentAction);
				break;
				
			case R.id.btn_africa:
				widgetReset();
				mBtnAfrica.selected();
				mCurrentAction = ACTION_AFRICA;
				filterData(mCurrentAction);
				break;
				
			case R.id.btn_oceania:
				widgetReset();
				mBtnOceania.selected();
				mCurrentAction = ACTION_OCEANIA;
				filterData(mCurrentAction);
				break;

			}
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long time) {

			// The position is looked up through the adapter, so it indexes the filtered list. The
			// league's id is passed as the "pid" extra.
			League country = (League) mAdapter.getItem(position);
			Intent intent = new Intent(mContext, LeagueActivity.class);
			intent.putExtra("pid", country.id);
			APPUtils.startActivity(mContext.getParent().getParent(), intent);
		}
	};

	private class MyTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Starts as an empty list, so if the query throws before assignment, onPostExecute
		 * installs an empty list and the empty view appears.
		 */
		private List<League> mResult = new ArrayList<League>();

		@Override
		protected void onPreExecute() {
			mError=false;
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				  mResult.clear();
				  BifenRepositoryDAO dao=new BifenRepositoryDAO(mContext);
				// Module 0 queries level "-1" and other modules query level "0", both with type
				// equal to the module. Module 2, for instance, gives arguments {"0", "2"}.
				if (mCurrentModule == 0) {
					mResult = dao.queryForList("level = ? and type = ?", new String[] {"-1", String.valueOf(mCurrentModule)});
				} else {
					mResult = dao.queryForList("level = ? and type = ?", new String[] {"0", String.valueOf(mCurrentModule)});
				}
			} catch (Exception e) {
				mError=true;
				e.printStackTrace();
			}
			
			// The String[] result is unused. The data travels through mResult and mError instead.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(mError)APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
			mProgressLayout.setVisibility(View.GONE);
			// This runs on the UI thread, so replacing mCountryList here does not race with
			// filterData calls from tab clicks.
			mCountryList = mResult;
			filterData(mCurrentAction);
			super.onPostExecute(result);
		}

	}

	@Override
	public void onNotify(Intent intent) {
		String actionType = intent.getStringExtra("action_type");
		// Only "changeModule" triggers a reload, which also resets the tab selection to the
		// module's default.
		if("changeModule".equals(actionType)){
			initByModule();
		}
	}
}
