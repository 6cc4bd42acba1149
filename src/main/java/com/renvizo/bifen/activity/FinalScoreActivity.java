/*
 * Lets the user browse the matches of a past date for the module in AppContext.BIFEN_MODULE, with
 * previous/next buttons, a calendar picker, a league filter and pull-to-refresh. A date change,
 * refresh, module change or retry each starts MyTask. On a background thread it fetches a
 * team/league name table and the day's matches, joins them, and rebuilds the per-league counts.
 * onPostExecute then installs a new adapter and calls filterData. The filter string in mFilterInfo
 * survives reloads and is applied to mMatchList on the UI thread. New filters arrive through
 * onNotify or onActivityResult, and module changes through onNotify.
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
import com.renvizo.app.dialog.CalendarDialog;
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

/**
 * Shows the matches of one date for the current module. Registers itself in AppReceiver.ehMap
 * under key BF_FINALSCORE_ACTIVITY so that "changeModule" and "filter" notifications reach onNotify.
 */
public class FinalScoreActivity extends Activity implements AppReceiver.EventHandler{
    private Activity mContext;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private TextView mDateText;
    private Button mBtnBefore, mBtnAfter, mBtnFilter;
    private LinearLayout mProgressLayout;
    private ScheduleAdapter mAdapter;
    private Date mDate;
    /**
     * League ids joined by '#' that the list is narrowed to; the empty string means no filter.
     * initByModule clears it.
     */
    private String mFilterInfo = "";
    //record the error state
    private boolean mError;
    /**
     * Unfiltered matches of the loaded date. Each MyTask replaces this list instead of editing it,
     * so filterData can always rebuild a filtered view from it.
     */
    private List<Match> mMatchList;
    /**
     * Shared by both requests of a load; date and type are overwritten before each URL is built
     * from it.
     */
    private URLs mParams = new URLs();

    /**
     * League id to league maps for module 0 and for the other module, each league holding its
     * number of matches that day. They are written on MyTask's background thread and read by the
     * filter button on the UI thread, hence volatile; each load swaps in a whole new map.
     */
    private volatile Map<Integer, League> mLeagues;
    private volatile Map<Integer, League> mLqLeagues;
    
    private EmptyView mEmptyView;
    private CalendarDialog calendarDialog;
    private Dialog mDateDialog;
	/**
	 * Number of dates myDateDialog offers: 7 for module 0, 6 otherwise.
	 */
	private int mNdays;
    /**
     * Module the loaded data belongs to, copied from AppContext.BIFEN_MODULE by initByModule;
     * MyTask picks its URLs and league map by this value.
     */
    public static int mCurrentModule = -1;//默认为-1
    
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent  = null;
            switch (v.getId()) {
            case R.id.date_text:
                calendarDialog.show(mDate);
                break;
            case R.id.btn_filter:
            	// The filter screen receives only the current module's leagues, copied into a list
            	// from the map's values, along with the current filter string.
            	ArrayList<League> leagueList  = new ArrayList<League>(mCurrentModule == 0 ? mLeagues.values() : mLqLeagues.values());
                intent = new Intent(mContext, MatchFilterActivity.class);
                intent.putExtra("filter", mFilterInfo);
                intent.putExtra("obj", leagueList);
                intent.putExtra("action_type", "filter");
                intent.setAction("com.renvizo.broadcast.bf.finalscore.notify");
                // This activity runs inside a parent activity (the calendar dialog also uses
                // getParent()), so the new screen is started from the activity two levels up.
                APPUtils.startActivity(mContext.getParent().getParent(),intent);
                break;
            case R.id.btn_before:
            	// Going back a day has no limit; MyTask reloads with the new mDate.
            	Date before = DateUtil.nDaysAfterOneDate(mDate, -1);
            	mDate = before;
            	new MyTask().execute();
                break;
            case R.id.btn_after:
            	Date after = DateUtil.nDaysAfterOneDate(mDate, 1);
            	// The next day is refused when DateUtil.nDaysBetweenTwoDate(now, after) is 0 or
            	// more; mDate then stays unchanged and no load starts.
            	if(DateUtil.nDaysBetweenTwoDate(new Date(), after) >= 0){
            		Toast.makeText(mContext, getResources().getString(R.string.bf_tips_atlast), Toast.LENGTH_LONG).show();
            		return;
            	}
            	mDate = after;
            	new MyTask().execute();
            	break;
            default:
                break;
            }
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // AppContext.BOTI_MODE_SUN_NIGHT chooses between the day and night layouts, and both must
        // supply every id looked up below.
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_schedule_layout:R.layout.night_bf_schedule_layout);
        
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
        mEmptyView = (EmptyView)findViewById(android.R.id.empty);
        //For Title
        mDateText = (TextView) findViewById(R.id.date_text);
        mBtnBefore = (Button)findViewById(R.id.btn_before);
        mBtnAfter = (Button)findViewById(R.id.btn_after);
        mBtnFilter = (Button)findViewById(R.id.btn_filter);
        mDateText.setOnClickListener(mOnMyClickListener);
        mBtnBefore.setOnClickListener(mOnMyClickListener);
        mBtnAfter.setOnClickListener(mOnMyClickListener);
        mBtnFilter.setOnClickListener(mOnMyClickListener);
        
        mMatchList = new ArrayList<Match>();
        mLeagues = new HashMap<Integer, League>();
        mLqLeagues = new HashMap<Integer, League>();
        //初始化PullToRefreshListView
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // Passing a mode keeps the full-screen progress overlay hidden during a pull-to-refresh.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新的操作
                new MyTask("refresh").execute();
            }
        });
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(mOnItemClickListener);

        AppReceiver.ehMap.put(AppReceiver.BF_FINALSCORE_ACTIVITY, this);
        
        // Must run after the maps, lists and views above exist, because it starts MyTask at once
        // and the task touches them.
        initByModule();
        // A picked date is accepted only when nDaysBetweenTwoDate(date, now) is at least 1: it
        // becomes mDate, is loaded, and true is returned. Otherwise a toast says that date's
        // matches have not started, and false is returned.
        calendarDialog = new CalendarDialog(mContext.getParent(), new CalendarDialog.OnDateSelectListener() {
            public boolean onSelect(Date date) {
                boolean isChanged = true;
                if(DateUtil.nDaysBetweenTwoDate(date, new Date()) >= 1){
                    mDate = date;
                    new MyTask().execute();
                }else{
                	Toast.makeText(mContext, "该日期赛事尚未开赛！", Toast.LENGTH_SHORT).show();
                    isChanged = false;
                }
                return isChanged;
            }
        });
    }
    
    /**
     * Resets the screen for AppContext.BIFEN_MODULE: it records the module, clears the filter,
     * sets mNdays and the date, then starts a load. The last assignment, one day before now, is
     * the mDate that takes effect for either module.
     */
    private void initByModule(){
        mCurrentModule = AppContext.BIFEN_MODULE;
        // League ids of one sport filter nothing of the other.
        mFilterInfo = "";
        if(mCurrentModule ==0){
            mDate = DateUtil.nDaysAfterNowDate(1);
            mNdays = 7;
        }else{
            mDate = DateUtil.nDaysAfterNowDate(0);
            mNdays = 6;
        }
        mDate = DateUtil.nDaysAfterNowDate(-1);
        new MyTask().execute();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 with RESULT_OK carries a filter; the new string is applied to the
        // loaded list without fetching again.
        if(requestCode == 200 && resultCode == Activity.RESULT_OK){
            mFilterInfo = data.getExtras().getString("filter");
            filterData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 过滤赛程联赛列表
     */
    private void filterData(){
        // Needs mAdapter, which onPostExecute creates. The empty view shows whenever the list
        // handed to the adapter is empty.
        int emptyVisible = View.GONE;
        // Example: mFilterInfo "12#35" becomes "#12#35#". A match with lsid 35 is kept because
        // "#35#" occurs in it, while lsid 3 is dropped because "#3#" does not. The '#' on both
        // sides stops partial id matches.
        if(!"".equals(mFilterInfo)){
            String filter = "#"+mFilterInfo+"#";
            //因为过滤删除了原list，所以需要重新new list，否则一直过滤后，list里保存为空
            List<Match> temp = new ArrayList<Match>();
            for(Match em : mMatchList){
                if(filter.contains("#"+em.lsid+"#")){
                    temp.add(em);
                }
            }
            
            mAdapter.setList(temp);
            emptyVisible = temp.size() <= 0 ? View.VISIBLE : View.GONE;
        }else{
            mAdapter.setList(mMatchList);
            emptyVisible = mMatchList.size() <= 0 ? View.VISIBLE : View.GONE;
        }
        mEmptyView.setVisibility(emptyVisible);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Builds a single-choice dialog of mNdays dates, newest first, starting one day before now;
     * with mNdays 7 it lists yesterday and the six days before. The entry equal to mDate is
     * preselected, otherwise the first. Picking one dismisses the dialog, parses the string back
     * into mDate and reloads.
     */
    protected Dialog myDateDialog() {
        
        AlertDialog.Builder b = new AlertDialog.Builder(mContext.getParent());
        
        b.setTitle(R.string.bf_select_date);
        
        
        
        final String[] dateArr = new String[mNdays];
        final ChoiceOnClickListener acl = new ChoiceOnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                super.onClick(dialog, which);
                
                if(mDateDialog != null)
                    mDateDialog.dismiss();
                mDate = DateUtil.StringToDate(dateArr[this.getWhich()]);
                new MyTask().execute();
                
            }
            
        };
        
        int which = 0;
        for(int i = 0;i < mNdays ; i++){
            dateArr[i] = DateUtil.DateToString( DateUtil.nDaysAfterOneDate(DateUtil.nDaysAfterNowDate(-1), -i));
            if(DateUtil.DateToString(mDate).equals(dateArr[i])){
                which = i;
            }
        }
        acl.setWhich(which);
        b.setSingleChoiceItems(dateArr, which, acl);
        
        b.setNegativeButton(R.string.bf_btn_cancel, null);
        
        mDateDialog = b.create();
        return mDateDialog;
    }
    
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // position indexes the adapter's list, which is the filtered one, not mMatchList. The
            // screen is picked by AppContext.BIFEN_MODULE at tap time, and the image URL is
            // Http.IMG_BIFEN followed by the match id.
            Match i = (Match) mAdapter.getItem(position);
            Intent intent=null;
            if(AppContext.BIFEN_MODULE == 0){
                intent = new Intent(mContext, FenxiActivity.class);
            }else{
                intent = new Intent(mContext, LqFenxiActivity.class);
            }
            intent.putExtra("match", i);
            intent.putExtra("imgUrl", Http.IMG_BIFEN+i.id);
            APPUtils.startActivity(mContext.getParent().getParent(),intent);
        }
    };
    
    @Override
    public void onNotify(Intent intent) {
        String actionType = intent.getStringExtra("action_type");
        if("changeModule".equals(actionType)){
            initByModule();
        }else if("filter".equals(actionType)){
            mFilterInfo = intent.getStringExtra("filter");
            filterData();
        }
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry only while it still points to this instance, so a newer instance
		// registered under the same key stays registered.
		if (AppReceiver.ehMap.get(AppReceiver.BF_FINALSCORE_ACTIVITY) == this) {
			AppReceiver.ehMap.remove(AppReceiver.BF_FINALSCORE_ACTIVITY);
		}
	}
    
    /**
     * Loads mMatchList for mDate and mCurrentModule. Results travel through the activity's fields;
     * the String[] result is always null. mError is cleared before each run and set on any
     * exception.
     */
    private class MyTask extends AsyncTask<Void, Void, String[]>{
        private String loadmode;
        public MyTask(){
            
        }
        public MyTask(String mode){
            loadmode = mode;
        }
        
        @Override
        protected void onPreExecute() {
        	mError = false;
            // Only a load without a mode shows the progress overlay; pull-to-refresh passes
            // "refresh", and its indicator is closed by onRefreshComplete.
            if(loadmode == null)
                mProgressLayout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // A new empty list first (the adapter keeps the shown one until onPostExecute), so a
            // failed request leaves an empty list rather than the previous date's matches.
            mMatchList = new ArrayList<Match>();
            try {
                //获取队伍id/name映射表
                mParams.date = DateUtil.DateToString(mDate);
                // Each branch makes two requests on the shared mParams: type "name" for the team
                // and league tables, then type "score" for the matches. type has to be set before
                // each URL is built.
                if(mCurrentModule == 0){
                    mParams.type = "name";
                    Map<String, Object> result = BifenHttpApi.getNameById(URLs.getSchedule2Url(mParams),1);
                    Map<Integer, String> teams = (Map<Integer, String>)result.get("teams");
                    Map<Integer, League> leagues = (Map<Integer, League>)result.get("leagues");
                    
                    //获取赛程
                    mParams.type = "score";
                    mMatchList = BifenHttpApi.getSchedule2(URLs.getSchedule2Url(mParams),1);
                    
                    // Names, league and colour are filled in only when both tables came back. The
                    // league map is replaced only in that case, so otherwise the previous counts
                    // stay. A match whose lsid is missing from leagues throws here, and the catch
                    // turns that into a load error.
                    if(teams != null && leagues != null){
                        Map<Integer, League> newLeagues = new HashMap<Integer, League>();
                        for(Match m:mMatchList){
                            m.t1 = teams.get(m.tid1);
                            m.t2 = teams.get(m.tid2);
                            //lsid对应联赛的编号
                            League league = leagues.get(m.lsid);
                            League tempLeague = newLeagues.get(league.id);
                            if(tempLeague == null){
                                newLeagues.put(league.id, league);
                                league.count = 1;
                            }else{
                                tempLeague.count+=1;
                            }
                            m.league =  league.name;
                            m.color = league.color;
                        }
                        mLeagues = newLeagues;
                    }
                }else{
                    mParams.type = "name";
                    Map<String, Object> result = BifenHttpApi.getNameById(URLs.getLqSchedule2Url(mParams),1);
                    Map<Integer, String> teams = (Map<Integer, String>)result.get("teams");
                    Map<Integer, League> leagues = (Map<Integer, League>)result.get("leagues");
                    
                    //获取赛程
                    mParams.type = "score";
                    mMatchList = BifenHttpApi.getLqSchedule2(URLs.getLqSchedule2Url(mParams),1);
                    
                    if(teams != null && leagues != null){
                        Map<Integer, League> newLqLeagues = new HashMap<Integer, League>();
                        for(Match m:mMatchList){
                            m.t1 = teams.get(m.tid1);
                            m.t2 = teams.get(m.tid2);
                            //lsid对应联赛的编号
                            League league = leagues.get(m.lsid);
                            League tempLeague = newLqLeagues.get(league.id);
                            if(tempLeague == null){
                                newLqLeagues.put(league.id, league);
                                league.count = 1;
                            }else{
                                tempLeague.count+=1;
                            }
                            m.league =  league.name;
                            m.color = league.color;
                        }
                        mLqLeagues = newLqLeagues;
                    }
                }
                

                
            } catch (Exception e) {
                // Any exception marks the load as failed; mMatchList keeps whatever value it had
                // when the exception was thrown.
                mError = true;
                e.printStackTrace();
            }
            return null;
        }

        
        @Override
        protected void onPostExecute(String[] result) {
        	
            // On the UI thread: hides both loading indicators, shows the date with its weekday,
            // then installs a fresh adapter that filterData fills with the current filter applied.
            mProgressLayout.setVisibility(View.GONE);
            mEmptyView.setEmptyImage();
            mPullRefreshListView.onRefreshComplete();
            mDateText.setText(DateUtil.DateToString(mDate)+DateUtil.getWeekOfDate(mDate));
            mAdapter = new ScheduleAdapter(mContext);
            mListView.setAdapter(mAdapter);
            filterData();
            mAdapter.notifyDataSetChanged();
            // On failure the empty view becomes a reload button, which starts a plain load for the
            // same mDate.
            if(mError){
            	APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setReloadImage();
            	mEmptyView.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					new MyTask().execute();
    				}
    			});
            }
            super.onPostExecute(result);
        }
    }
}
