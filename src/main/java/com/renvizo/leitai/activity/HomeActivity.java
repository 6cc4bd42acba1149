/*
 * Shows a list of RealIndex rows grouped under league parents for one of four tabs, and keeps the
 * list current. A tab click or a "reload" event starts MyTask. MyTask fetches that tab's data and
 * saved league filter off the main thread. Its onPostExecute then rebuilds the adapter through
 * handleData, starts the shared Timing counter and starts RealIndexService. Later AppReceiver
 * events reach onNotify: filter events store and reapply a new filter, and other events first drop
 * rows whose ks time has passed (delExpired) and then apply pushed odds (changeData). handleData
 * fills mParentDataList and the filtered mChildDataList that changeData walks, so it must run
 * after resetAdapter and before any push.
 */
package com.renvizo.leitai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.activity.MatchFilterActivity;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.bifen.function.RealIndexService;
import com.renvizo.leitai.adapter.RealIndexAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends Activity implements AppReceiver.EventHandler{
    
	private Activity mContext;
	
	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	private ExpandableListView mExpandableListView;
	private RealIndexAdapter mAdapter;
	private TabButton mBtnZUDS, mBtnZUZC, mBtnLANDS, mBtnLANZC, mBtnFilter;
	
	/**
	 * Tab ids stored in mCurrentAction; each of the four load tabs has its own filter preference
	 * key and request type.
	 */
	private static final int ACTION_ZQDS = 0;
	private static final int ACTION_ZQZC = 1;
	private static final int ACTION_LQDS = 2;
	private static final int ACTION_LQZC = 3;
	private static final int ACTION_FILTER = 4;
	
	/**
	 * Static, so the chosen tab outlives this instance and a recreated activity loads that same
	 * tab first.
	 */
	private static int mCurrentAction = ACTION_ZQDS;
	/**
	 * Set in doInBackground from the tab and handed to every new adapter by resetAdapter.
	 */
	private boolean mIsLanQiu = false;
	
	/**
	 * Leagues of the current load, passed to the filter screen; delExpired drops leagues left
	 * without rows.
	 */
	private ArrayList<League> mLeagueList = new ArrayList<League>();
	/**
	 * mParentDataList keeps every parent of the load, each holding its rows in child, while
	 * mChildDataList holds only the rows of parents that pass the filter, so pushes update only
	 * rows that are shown.
	 */
	private List<RealIndex> mParentDataList = new ArrayList<RealIndex>();
	private List<RealIndex> mChildDataList = new ArrayList<RealIndex>();
	
	/**
	 * League ids joined by '#', as getFilterData matches them; an empty value means no filter.
	 */
	private String mFilterInfo = "";
	
	/**
	 * Server time from the last load; delExpired adds RealIndexService.getCumulativeTime() to it.
	 */
	private long mCurrentTime;
	/**
	 * Static, so while it stays set no further Timing is scheduled, even by a new instance.
	 */
	private static Timing mTiming;
	/**
	 * Request parameters; doInBackground sets type per tab, and the same object is passed to
	 * RealIndexService.
	 */
	private URLs mParams = new URLs();
	/**
	 * Set in doInBackground when the fetch throws, read in onPostExecute to show the reload view.
	 */
	private boolean mError;
	/**
	 * Set in onDestroy so a task finishing afterwards does not start RealIndexService again.
	 */
	private boolean mDestroyed;
	private Timer mTimer = new Timer();
	
	/**
	 * Each load tab stores its action, refreshes the button states and starts a fresh MyTask; the
	 * filter button opens MatchFilterActivity instead.
	 */
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_zu_ds:
                mCurrentAction = ACTION_ZQDS;
                btnReset();
                new MyTask().execute();
                break;
            case R.id.btn_zu_zc:
                mCurrentAction = ACTION_ZQZC;
                btnReset();
                new MyTask().execute();
                break;
            case R.id.btn_lan_ds:
                mCurrentAction = ACTION_LQDS;
                btnReset();
                new MyTask().execute();
                break;
            case R.id.btn_lan_zc:
                mCurrentAction = ACTION_LQZC;
                btnReset();
                new MyTask().execute();
                break;
            case R.id.btn_filter:
                List<Integer> leagueIds = new ArrayList<Integer>();
                for(RealIndex realindex : mParentDataList) {
                    leagueIds.add(realindex.lsid);
                }
                // Sends the current filter and league list with action_type "filter", the value
                // onNotify handles as a filter change.
                Intent intent = new Intent(mContext, MatchFilterActivity.class);
                intent.putExtra("filter", mFilterInfo);
                intent.putExtra("obj", mLeagueList);
                intent.putExtra("action_type", "filter");
                intent.setAction("com.renvizo.broadcast.lt.realindex.notify");
                // Started from the grandparent activity, so this needs the activity to be hosted
                // two levels deep.
                APPUtils.startActivity(mContext.getParent().getParent(), intent);
                break;
            }
        }
    };
    
	/**
	 * Row background drawables chosen once per instance by day or night mode; changeData assigns
	 * mUp, mDown or mUnChanging to each odds background.
	 */
	private int mUp = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_red 
                                                : R.drawable.night_setbar_bg_red;
    private int mDown = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_green 
                                                : R.drawable.night_setbar_bg_green;
    private int mUnChanging = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white 
                                                : R.drawable.night_setbar_bg_white;
    /**
     * The size of the previous push: an empty push after a non-empty one still runs changeData,
     * which clears the previous highlights.
     */
    private int mOldChangeSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.lt_home_layout 
									: R.layout.night_lt_home_layout);
		
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
		mExpandableListView.setVisibility(View.VISIBLE);
		mBtnZUDS = (TabButton) findViewById(R.id.btn_zu_ds);
		mBtnZUZC = (TabButton) findViewById(R.id.btn_zu_zc);
		mBtnLANDS = (TabButton) findViewById(R.id.btn_lan_ds);
		mBtnLANZC = (TabButton) findViewById(R.id.btn_lan_zc);
		mBtnFilter = (TabButton) findViewById(R.id.btn_filter);
		
		mBtnZUDS.setOnClickListener(mOnMyClickListener);
		mBtnZUZC.setOnClickListener(mOnMyClickListener);
		mBtnLANDS.setOnClickListener(mOnMyClickListener);
		mBtnLANZC.setOnClickListener(mOnMyClickListener);
		mBtnFilter.setOnClickListener(mOnMyClickListener);
		
		// Marks the button of mCurrentAction, which may be a tab kept from an earlier instance.
		btnReset();
		
		// Registers under key LT_HOME_ACTIVITY so AppReceiver events reach onNotify while this instance exists.
		AppReceiver.ehMap.put(AppReceiver.LT_HOME_ACTIVITY, this);
		
		// First load of the current tab; later loads come from tab clicks, reload events or the
		// reload view.
		new MyTask().execute();
	}
	
	/**
	 * Clears every button, then selects the one matching mCurrentAction.
	 */
	protected void btnReset(){
	    mBtnZUDS.unSelected();
        mBtnZUZC.unSelected();
        mBtnLANDS.unSelected();
        mBtnLANZC.unSelected();
        mBtnFilter.unSelected();
        switch(mCurrentAction) {
        case ACTION_ZQDS:
            mBtnZUDS.selected();
            break;
        case ACTION_ZQZC:
            mBtnZUZC.selected();
            break;
        case ACTION_LQDS:
            mBtnLANDS.selected();
            break;
        case ACTION_LQZC:
            mBtnLANZC.selected();
            break;
        case ACTION_FILTER:
            mBtnFilter.selected();
            break;
        }
	}
	
	/**
	 * Called right after resetAdapter, when no group is expanded, so getCount gives the group
	 * count. The count is read once before the loop because each expanded group adds its children
	 * to the count.
	 */
	private void expandList(){
        final int groupCount = mExpandableListView.getCount();
        for (int i = 0; i < groupCount; i++) { 
            mExpandableListView.expandGroup(i);
        }
	}
	
	/**
	 * A new adapter per load or filter change drops stale rows; mIsLanQiu must already be set by
	 * the task.
	 */
	private void resetAdapter(){
        mAdapter = new RealIndexAdapter(mContext);
        mAdapter.setLanQiu(mIsLanQiu);
        mExpandableListView.setAdapter(mAdapter);
	}
	
	/**
	 * Returns the parents whose lsid appears in mFilterInfo. Returns all parents when the filter
	 * is null, empty or the text "null".
	 */
	private List<RealIndex> getFilterData(){
	    List<RealIndex> filterParentList = new ArrayList<RealIndex>();
	    if ("".equals(mFilterInfo) || "null".equals(mFilterInfo) || mFilterInfo == null) {
	        filterParentList.addAll(mParentDataList);
	    } else {
	        int count = 0;
	        // Wrapping the filter in '#' makes only whole ids match: filter "12#305" gives
	        // "#12#305#", which contains "#305#" but not "#30#", so lsid 30 is left out.
	        String filterKey = "#" + mFilterInfo +"#";
            for(RealIndex realindex : mParentDataList) {
                if(filterKey.contains("#" + realindex.lsid +"#")) {
                    filterParentList.add(realindex);
                    count++;
                }
            }
            // A filter matching no parent is treated as none: every parent is shown and
            // mFilterInfo is cleared in memory, while the saved preference keeps its value.
            if(count <= 0) {
                filterParentList.addAll(mParentDataList);
                mFilterInfo = "";
            }
	    }
	    return filterParentList;
	}
	
	/**
	 * Removes rows whose ks is at or before the server time plus
	 * RealIndexService.getCumulativeTime(). Then removes parents left with no rows, and leagues
	 * whose id equals such a parent's lsid.
	 */
	public void delExpired(){
	    try {
    	    boolean isdel = false;
    	    List<RealIndex> delParentList = new ArrayList<RealIndex>();
    	    List<RealIndex> delChildList = new ArrayList<RealIndex>();
    	    List<League> delLeagueList = new ArrayList<League>();
    	    for(RealIndex parent : mParentDataList) {
    	        for(RealIndex child : parent.child) {
    	            // Example: with mCurrentTime 1000 and cumulative time 60, a row with ks 1060
    	            // is removed and one with ks 1061 stays.
    	            if(child.ks <= mCurrentTime+RealIndexService.getCumulativeTime()) {
    	                delChildList.add(child);
    	                isdel = true;
    	            }
    	        }
    	        // Removal waits until the loop over parent.child ends, because removing inside the
    	        // for-each would throw ConcurrentModificationException.
    	        if(delChildList.size() > 0) {
    	            parent.child.removeAll(delChildList);
    	            delChildList.clear();
    	        }
    	        // Also matches a parent whose child list was already empty before this pass.
    	        if(parent.child.size() <= 0) {
    	            delParentList.add(parent);
    	            
    	            for(League league : mLeagueList) {
    	                if(league.id == parent.lsid) {
    	                    delLeagueList.add(league);
    	                }
    	            }
    	        }
    	    }
    	    if(delLeagueList.size() > 0) {
                mLeagueList.removeAll(delLeagueList);
                delLeagueList.clear();
            }
    	    if(delParentList.size() > 0) {
    	        mParentDataList.removeAll(delParentList);
    	        delParentList.clear();
    	    }
    	    // The adapter is rebuilt only when something was removed, through the filter as a load
    	    // does.
    	    if(isdel) {
    	        resetAdapter();
    	        // A copy is passed because handleData clears mParentDataList before adding its
    	        // argument.
    	        handleData(new ArrayList<RealIndex>(mParentDataList));
                expandList();
    	    }
    	    
	    } catch(Exception e) {
	        // Any exception is only printed, and the method returns without rebuilding the
	        // adapter.
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Replaces all parents with newDataList and rebuilds mChildDataList from the filtered parents
	 * only. Shows the empty view when newDataList itself is empty.
	 */
	private void handleData(List<RealIndex> newDataList){
	    mParentDataList.clear();
        mChildDataList.clear();
	    mParentDataList.addAll(newDataList);
	    
	    // Needs mAdapter from resetAdapter; getFilterData may clear mFilterInfo as a side effect.
	    List<RealIndex> filterData = getFilterData();
	    for(RealIndex parent : filterData) {
            mChildDataList.addAll(parent.child);
        }
        
        mAdapter.setList(filterData);
        mAdapter.notifyDataSetChanged();
        
        mEmptyView.setVisibility(newDataList.size() > 0 ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Indexes pushed rows by plid, so a later duplicate replaces an earlier one. Resets every
	 * shown row's highlights, then copies each positive pushed odds value and sets its background
	 * by comparing it with the stored value.
	 */
	private void changeData(List<RealIndex> changeDataList) {
	    Map<Integer, RealIndex> changeMap = new HashMap<Integer, RealIndex>();
	    for(RealIndex change : changeDataList) {
	        changeMap.put(change.plid, change);
	    }
	    
	    for(RealIndex realindex : mChildDataList) {
	        
	        // Highlights last for one push only: shown rows not in this push go back to
	        // mUnChanging.
	        realindex.isYAPKChange = false;
            realindex.isDXPKChange = false;
            realindex.houBg = mUnChanging;
            realindex.gouBg = mUnChanging;
            realindex.pouBg = mUnChanging;
            realindex.hyaBg = mUnChanging;
            realindex.gyaBg = mUnChanging;
            realindex.hdxBg = mUnChanging;
            realindex.gdxBg = mUnChanging;
            realindex.danBg = mUnChanging;
            realindex.shuangBg = mUnChanging;
	        
	        if(changeMap.containsKey(realindex.plid)) {
	            RealIndex changeData = changeMap.get(realindex.plid);
	            
	            // A value of 0 or less means no update, and the stored value is kept. The
	            // comparison runs before the overwrite. Example: stored 1.90 and pushed 1.85 give
	            // houBg mUp; pushed 1.95 gives mDown; either way houOdds then becomes the pushed
	            // value.
	            if(changeData.houOdds > 0) {
	                realindex.houBg = realindex.houOdds > changeData.houOdds ? mUp 
	                        : (realindex.houOdds < changeData.houOdds ? mDown : mUnChanging);
	                realindex.houOdds = changeData.houOdds;
	            }
	            if(changeData.gouOdds > 0) {
	                realindex.gouBg = realindex.gouOdds > changeData.gouOdds ? mUp 
	                        : (realindex.gouOdds < changeData.gouOdds ? mDown : mUnChanging);
                    realindex.gouOdds = changeData.gouOdds;
                }
	            if(changeData.pouOdds > 0) {
	                realindex.pouBg = realindex.pouOdds > changeData.pouOdds ? mUp 
                            : (realindex.pouOdds < changeData.pouOdds ? mDown : mUnChanging);
	                realindex.pouOdds = changeData.pouOdds;
                }
	            if(changeData.hyaOdds > 0) {
                    realindex.hyaBg = realindex.hyaOdds > changeData.hyaOdds ? mUp 
                            : (realindex.hyaOdds < changeData.hyaOdds ? mDown : mUnChanging);
                    realindex.hyaOdds = changeData.hyaOdds;
                }
                if(changeData.gyaOdds > 0) {
                    realindex.gyaBg = realindex.gyaOdds > changeData.gyaOdds ? mUp 
                            : (realindex.gyaOdds < changeData.gyaOdds ? mDown : mUnChanging);
                    realindex.gyaOdds = changeData.gyaOdds;
                }
                if(changeData.hdxOdds > 0) {
                    realindex.hdxBg = realindex.hdxOdds > changeData.hdxOdds ? mUp 
                            : (realindex.hdxOdds < changeData.hdxOdds ? mDown : mUnChanging);
                    realindex.hdxOdds = changeData.hdxOdds;
                }
                if(changeData.gdxOdds > 0) {
                    realindex.gdxBg = realindex.gdxOdds > changeData.gdxOdds ? mUp 
                            : (realindex.gdxOdds < changeData.gdxOdds ? mDown : mUnChanging);
                    realindex.gdxOdds = changeData.gdxOdds;
                }
                if(changeData.danOdds > 0) {
                    realindex.danBg = realindex.danOdds > changeData.danOdds ? mUp 
                            : (realindex.danOdds < changeData.danOdds ? mDown : mUnChanging);
                    realindex.danOdds = changeData.danOdds;
                }
                if(changeData.shuangOdds > 0) {
                    realindex.shuangBg = realindex.shuangOdds > changeData.shuangOdds ? mUp 
                            : (realindex.shuangOdds < changeData.shuangOdds ? mDown : mUnChanging);
                    realindex.shuangOdds = changeData.shuangOdds;
                }
	            // An empty handicap string leaves the stored one; any other value sets the flag
	            // when it differs, then replaces the stored value.
	            if(!"".equals(changeData.yaPK)) {
	                realindex.isYAPKChange = !realindex.yaPK.equals(changeData.yaPK);
	                realindex.yaPK = changeData.yaPK;
	            }
                if(!"".equals(changeData.dxPK)) {
                    realindex.isDXPKChange = !realindex.dxPK.equals(changeData.dxPK);
                    realindex.dxPK = changeData.dxPK;
                }
	        } 
	    }
	    // One refresh for the whole push, since the rows are edited in place.
	    mAdapter.notifyDataSetChanged();
	}

    /**
     * Receives AppReceiver events sent to this instance's key; action_type selects reload, filter
     * change, or, for any other value, a data push.
     */
    public void onNotify(Intent intent) {
        String actionType = intent.getStringExtra("action_type");
        if("reload".equals(actionType)) {
            new MyTask().execute();
        } else if("filter".equals(actionType)){
            // Saves the filter under the current tab's key, so that tab's next load reads it back.
            mFilterInfo = intent.getStringExtra("filter");
            switch(mCurrentAction) {
            case ACTION_ZQDS:
                PrefUtil.saveBifenPref(mContext, "filter_realindex_zqds", mFilterInfo);
                break;
            case ACTION_ZQZC:
                PrefUtil.saveBifenPref(mContext, "filter_realindex_zqzc", mFilterInfo);
                break;
            case ACTION_LQDS:
                PrefUtil.saveBifenPref(mContext, "filter_realindex_lqds", mFilterInfo);
                break;
            case ACTION_LQZC:
                PrefUtil.saveBifenPref(mContext, "filter_realindex_lqzc", mFilterInfo);
                break;
            }
            
            // Reapplies the filter to the rows already loaded, without a new request.
            resetAdapter();
            handleData(new ArrayList<RealIndex>(mParentDataList));
            expandList();
        } else {
            // Expired rows are dropped first, so the push only touches rows still in the list.
            delExpired();
            List<RealIndex> data = (ArrayList<RealIndex>)intent.getSerializableExtra("data");
            // Example: pushes of sizes 3, 0, 0 run changeData twice; the second run clears the
            // highlights and the third push is skipped.
            if(data.size() > 0 || mOldChangeSize > 0) {
                changeData(data);
            }
            mOldChangeSize = data.size();
        }
    }
	
	/**
	 * Loads one tab: doInBackground fills the task's own lists and several activity fields, and
	 * onPostExecute publishes them on the main thread.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]>{
		
	    List<RealIndex> realIndexList = new ArrayList<RealIndex>();
	    ArrayList<League> leagueList = new ArrayList<League>();
	    
	    public MyTask(){
	    	
        }
		
        @Override
        protected void onPreExecute() {
        	// Reset per load so an earlier failure does not show the reload view again.
        	mError = false;
        	mProgressLayout.setVisibility(View.VISIBLE);
        	super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            
            try {
            	//拓展信息
                if(AppContext.getLqMatchIds().size() <= 0) {
                    List<Match> matchList = new ArrayList<Match>();
                    Map<String, Object> dataMap = BifenHttpApi.getLqImmediate(URLs.getLqImmediateUrl(), 1);
                    if (dataMap.size() > 0 && dataMap.containsKey("match")) {
                        matchList = (List<Match>) dataMap.get("match");
                    }
                    for (Match match : matchList) {
                        AppContext.getLqMatchIds().put(match.id, match.tid1+","+match.tid2);
                    }
                }
                
                // Each case sets mIsLanQiu, reads that tab's saved filter, sets the request type
                // and copies league, data and currenttime when present; a missing key leaves the
                // task's empty list or the previous mCurrentTime.
                switch(mCurrentAction) {
                case ACTION_ZQDS:
                    mIsLanQiu = false;
                    mFilterInfo = PrefUtil.getBifenPref(mContext)
                                .getString("filter_realindex_zqds", "");

                    mParams.type = "zqds";
                    Map<String, Object> zqdsMap = BifenHttpApi.getRealIndex(
                            URLs.getRealIndexUrl(mParams), 1);
                    if (zqdsMap.get("league") != null) {
                        leagueList.addAll((ArrayList<League>)zqdsMap.get("league"));
                    }
                    if (zqdsMap.get("data") != null) {
                        realIndexList = (List<RealIndex>)zqdsMap.get("data");
                    }
                    if (zqdsMap.get("currenttime") != null) {
                        mCurrentTime = (Long) zqdsMap.get("currenttime");
                    }
                    break;
                case ACTION_ZQZC:
                    mIsLanQiu = false;
                    mFilterInfo = PrefUtil.getBifenPref(mContext)
                                .getString("filter_realindex_zqzc", "");

                    mParams.type = "zqzc";
                    Map<String, Object> zqzcMap = BifenHttpApi.getRealIndex(
                            URLs.getRealIndexUrl(mParams), 1);
                    if (zqzcMap.get("league") != null) {
                        leagueList.addAll((ArrayList<League>)zqzcMap.get("league"));
                    }
                    if (zqzcMap.get("data") != null) {
                        realIndexList = (List<RealIndex>)zqzcMap.get("data");
                    }
                    if (zqzcMap.get("currenttime") != null) {
                        mCurrentTime = (Long) zqzcMap.get("currenttime");
                    }
                    break;
                case ACTION_LQDS:
                    mIsLanQiu = true;
                    mFilterInfo = PrefUtil.getBifenPref(mContext)
                                .getString("filter_realindex_lqds", "");

                    mParams.type = "lqds";
                    Map<String, Object> lqdsMap = BifenHttpApi.getRealIndex(
                            URLs.getRealIndexUrl(mParams), 1);
                    if (lqdsMap.get("league") != null) {
                        leagueList.addAll((ArrayList<League>)lqdsMap.get("league"));
                    }
                    if (lqdsMap.get("data") != null) {
                        realIndexList = (List<RealIndex>)lqdsMap.get("data");
                    }
                    if (lqdsMap.get("currenttime") != null) {
                        mCurrentTime = (Long) lqdsMap.get("currenttime");
                    }
                    break;
                case ACTION_LQZC:
                    mIsLanQiu = true;
                    mFilterInfo = PrefUtil.getBifenPref(mContext)
                                        .getString("filter_realindex_lqzc", "");

                    mParams.type = "lqzc";
                    Map<String, Object> lqzcMap = BifenHttpApi.getRealIndex(
                            URLs.getRealIndexUrl(mParams), 1);
                    if (lqzcMap.get("league") != null) {
                        leagueList.addAll((ArrayList<League>)lqzcMap.get("league"));
                    }
                    if (lqzcMap.get("data") != null) {
                        realIndexList = (List<RealIndex>)lqzcMap.get("data");
                    }
                    if (lqzcMap.get("currenttime") != null) {
                        mCurrentTime = (Long) lqzcMap.get("currenttime");
                    }
                    break;
                }
            } catch (Exception e) {
            	// On failure onPostExecute still rebuilds from whatever was gathered, which may be
            	// empty.
            	mError = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            mProgressLayout.setVisibility(View.GONE);
            mEmptyView.setEmptyImage();
            
            // The league list is replaced rather than merged, so it matches this load's rows.
            mLeagueList.clear();
            mLeagueList.addAll(leagueList);
            resetAdapter();
            handleData(realIndexList);
            expandList();
            
            // The counter is scheduled once with no delay and a one-second period; later loads
            // only restart the count at 0.
            if (mTiming == null) {
                mTiming = new Timing();
                mTimer.schedule(mTiming, 0, 1000);
            } else {
                Timing.time = 0;
            }
            
            // The service gets the same mParams with the tab's type; it is not started once
            // onDestroy has run.
            Intent intent = new Intent(mContext, RealIndexService.class);
            intent.putExtra("module", "leitai");
            intent.putExtra("param", mParams);
            if (!mDestroyed) {
                startService(intent);
            }
            
            // On failure the empty view becomes a reload button that starts a new task.
            if(mError) {
                APPUtils.toast(mContext, getResources().getString(R.string.loading_fail));
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setReloadImage();
                mEmptyView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        new MyTask().execute();
                    }
                });
            }
            super.onPostExecute(result);
        }
	}
	/**
     * Counts seconds since the last load.
     */
	private static class Timing extends TimerTask {
    	/**
    	 * Static and incremented on the Timer thread; onPostExecute sets it to 0 on every load
    	 * after the first.
    	 */
    	public static int time = 0;
        public void run() {
            time++;
       }
	}
	
	@Override
    protected void onDestroy() {
		mDestroyed = true;
		// Stops the service that each load starts.
		stopService(new Intent(mContext, RealIndexService.class));
		// Removed only if the entry still points here, so a newer instance registered under the
		// same key keeps receiving events.
		if (AppReceiver.ehMap.get(AppReceiver.LT_HOME_ACTIVITY) == this) {
		    AppReceiver.ehMap.remove(AppReceiver.LT_HOME_ACTIVITY);
		}
    	super.onDestroy();
    }

	
}
