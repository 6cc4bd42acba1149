/*
 * Shows one league's data in five tabs, named by the JF, SC, RQ, DX and SSB constants, and lets
 * the user pick a season, a sub-competition and a round. A tab click, a dialog choice or onCreate
 * sets the selection fields and starts a new MyTask. The task's background step copies the
 * selection into mParams and fetches through BifenHttpApi. It stores the returned lists and may
 * adopt the entries the server flags as selected. Its UI step then updates the title, the
 * sub/round bar, the remark line, the visible layout and a new list adapter. The selection fields
 * and lists are shared state, written on the background thread and read afterwards on the UI
 * thread.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.function.ChoiceOnClickListener;
import com.renvizo.app.model.Archer;
import com.renvizo.app.model.DaXiao;
import com.renvizo.app.model.General;
import com.renvizo.app.model.JiFen;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.PanLu;
import com.renvizo.app.model.Round;
import com.renvizo.app.model.Season;
import com.renvizo.app.model.SubMatch;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.adapter.LeagueArcherAdapter;
import com.renvizo.bifen.adapter.LeagueDaXiaoAdapter;
import com.renvizo.bifen.adapter.LeagueJifenAdapter;
import com.renvizo.bifen.adapter.LeaguePanLuAdapter;
import com.renvizo.bifen.adapter.LeagueSaichengAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeagueInfoActivity extends Activity {
	
	/**
	 * Points at this activity so the anonymous listeners and MyTask can use it as a Context and
	 * call finish on it.
	 */
	private Activity mContext;
	
	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	
	private LeagueJifenAdapter mJFAdapter;
	private LeagueSaichengAdapter mSCAdapter;
	private LeaguePanLuAdapter mRQAdapter;
	private LeagueDaXiaoAdapter mDXAdapter;
	private LeagueArcherAdapter mSSBAdapter;
	
	/**
	 * Reset in onPreExecute and set when doInBackground throws; onPostExecute reads it to decide
	 * whether to toast the load failure.
	 */
	private boolean mError;
	
	private ImageButton mBtnBack;
	private Button mBtnRight;
	private Button mBtnSub;
	private Button mBtnRound;
	private TextView mHeadTitleText;
	private TabButton mBtnJF;
	private TabButton mBtnSC;
	private TabButton mBtnRQ;
	private TabButton mBtnDX;
	private TabButton mBtnSSB;
	
	private View mExtendLayout;
	
	private LinearLayout mLayoutJF;
	private LinearLayout mLayoutSC;
	private LinearLayout mLayoutRQ;
	private LinearLayout mLayoutDX;
	private LinearLayout mLayoutSSB;
	private ListView mListView;
	private TextView mRemarkText;
	
	/**
	 * Tab identifiers; mCurrentAction drives the switches in btnReset, layoutReset, doInBackground
	 * and onPostExecute, and starting at ACTION_JF makes the first load fetch the JF data.
	 */
	private static final int ACTION_JF = 0;
	private static final int ACTION_SC = 1;
	private static final int ACTION_RQ = 2;
	private static final int ACTION_DX = 3;
	private static final int ACTION_SSB = 4;
	private int mCurrentAction = ACTION_JF;
			
	/**
	 * mLeague comes from the intent; mSeason is a season name, while mSub and mRound are the
	 * chosen entries, where null means none chosen and is sent to the server as 0.
	 */
	private League mLeague;
	private String mSeason;
	private SubMatch mSub;
	private Round mRound;
	
	/**
	 * Each dialog is rebuilt on every open and kept here so its choice listener can dismiss the
	 * instance that was shown.
	 */
	private Dialog mSeasonDialog;
	private Dialog mSubDialog;
	private Dialog mRoundDialog;
	
	/**
	 * doInBackground replaces these lists rather than mutating them; sub and round are emptied at
	 * the start of every load, but seasons are only replaced when a JF response carries them.
	 */
	private List<SubMatch> mSubList = new ArrayList<SubMatch>();
	private List<Round> mRoundList = new ArrayList<Round>();
	private List<Season> mSeasonList = new ArrayList<Season>();
	
	/**
	 * Query values shared by every load: id is set once in onCreate, season on a season choice or
	 * default, and subid and round are rewritten before each fetch.
	 */
	private URLs mParams = new URLs();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A true flag selects bf_league_info_layout, false the night variant; both must contain
        // every view id looked up below.
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_info_layout : R.layout.night_bf_league_info_layout);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});
        
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
        mEmptyView = (EmptyView) findViewById(android.R.id.empty);
        
        // The intent must carry a League under "league", or reading its id throws.
        mLeague = (League)getIntent().getSerializableExtra("league");
        mParams.id = mLeague.id;
        
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.bf_btn_season);
		mHeadTitleText.setBackgroundDrawable(null);
        
        mBtnBack.setOnClickListener(mOnMyClickListener);
        mBtnRight.setOnClickListener(mOnMyClickListener);
        
        mBtnJF = (TabButton) findViewById(R.id.btn_jf);
		mBtnSC = (TabButton) findViewById(R.id.btn_sc);
		mBtnRQ = (TabButton) findViewById(R.id.btn_rq);
		mBtnDX = (TabButton) findViewById(R.id.btn_dx);
		mBtnSSB = (TabButton) findViewById(R.id.btn_ssb);
		mBtnJF.setOnClickListener(mOnMyClickListener);
		mBtnSC.setOnClickListener(mOnMyClickListener);
		mBtnRQ.setOnClickListener(mOnMyClickListener);
		mBtnDX.setOnClickListener(mOnMyClickListener);
		mBtnSSB.setOnClickListener(mOnMyClickListener);
		mBtnJF.selected();
		
		mExtendLayout = findViewById(R.id.extend_layout);
		mBtnRound = (Button) findViewById(R.id.btn_round);
		mBtnSub = (Button) findViewById(R.id.btn_sub);
		mBtnRound.setOnClickListener(mOnMyClickListener);
		mBtnSub.setOnClickListener(mOnMyClickListener);
		
		mLayoutJF = (LinearLayout) findViewById(R.id.league_jf_layout);
		mLayoutSC = (LinearLayout) findViewById(R.id.league_sc_layout);
		mLayoutRQ = (LinearLayout) findViewById(R.id.league_rq_layout);
		mLayoutDX = (LinearLayout) findViewById(R.id.league_dx_layout);
		mLayoutSSB = (LinearLayout) findViewById(R.id.league_ssb_layout);
		
		mListView = (ListView)findViewById(R.id.base_list);
		mRemarkText = (TextView) findViewById(R.id.remark_text);
		
		// btnReset re-derives the tab highlight from mCurrentAction, then the first load runs with
		// no season, sub or round chosen.
		btnReset();
		new MyTask().execute();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Replaces the default exit animation with a slide to the right, applied after the
    	// activity starts finishing.
    	this.overridePendingTransition(0, R.anim.base_slide_right_out);
    }
    
    @Override
    public void onResume() {
     super.onResume();
     // MobclickAgent onResume and onPause are paired so the analytics library can track each
     // visible session.
     MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
     super.onPause();
     MobclickAgent.onPause(this);
    }
    
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_sub:
				subDialog().show();
				break;
			// Each tab click records the tab, refreshes the highlight and clears sub and round so
			// the new response can supply its own defaults. It then reloads, and clicking the tab
			// already shown reloads it as well.
			case R.id.btn_jf:
				mCurrentAction = ACTION_JF;
				btnReset();
				mSub = null;
				mRound = null;
				new MyTask().execute();
				break;
			case R.id.btn_sc:
				mCurrentAction = ACTION_SC;
				btnReset();
				mSub = null;
				mRound = null;
				new MyTask().execute();
				break;
			case R.id.btn_rq:
				mCurrentAction = ACTION_RQ;
				btnReset();
				mSub = null;
				mRound = null;
				new MyTask().execute();
				break;
			case R.id.btn_dx:
				mCurrentAction = ACTION_DX;
				btnReset();
				mSub = null;
				mRound = null;
				new MyTask().execute();
				break;
			case R.id.btn_ssb:
				mCurrentAction = ACTION_SSB;
				btnReset();
				mSub = null;
				mRound = null;
				new MyTask().execute();
				break;
			case R.id.btn_round:
				roundDialog().show();
				break;
			case R.id.btn_right:
				seasonDialog().show();
				break;
			}
		}
	};
		
	/**
	 * Only changes tab highlighting: all five are unselected, then the one matching mCurrentAction
	 * is selected.
	 */
	protected void btnReset() {
		mBtnJF.unSelected();
		mBtnSC.unSelected();
		mBtnRQ.unSelected();
		mBtnDX.unSelected();
		mBtnSSB.unSelected();
		switch (mCurrentAction) {
		case ACTION_JF:
			mBtnJF.selected();
			break;
		case ACTION_SC:
			mBtnSC.selected();
			break;
		case ACTION_RQ:
			mBtnRQ.selected();
			break;
		case ACTION_DX:
			mBtnDX.selected();
			break;
		case ACTION_SSB:
			mBtnSSB.selected();
			break;
		}
	}
	
	/**
	 * Called from onPostExecute, so the content layout switches only after the new tab's data has
	 * arrived.
	 */
	protected void layoutReset() {
		mLayoutJF.setVisibility(View.GONE);
		mLayoutSC.setVisibility(View.GONE);
		mLayoutRQ.setVisibility(View.GONE);
		mLayoutDX.setVisibility(View.GONE);
		mLayoutSSB.setVisibility(View.GONE);
		switch (mCurrentAction) {
		case ACTION_JF:
			mLayoutJF.setVisibility(View.VISIBLE);
			break;
		case ACTION_SC:
			mLayoutSC.setVisibility(View.VISIBLE);
			break;
		case ACTION_RQ:
			mLayoutRQ.setVisibility(View.VISIBLE);
			break;
		case ACTION_DX:
			mLayoutDX.setVisibility(View.VISIBLE);
			break;
		case ACTION_SSB:
			mLayoutSSB.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Builds the season dialog from mSeasonList and preselects the entry whose name equals
	 * mSeason, else index 0. For example, seasons [A, B, C] with mSeason "B" give selectItem 1. An
	 * empty list yields a dialog with no items.
	 */
	protected Dialog seasonDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.bf_select_season);
	    final String[] items = new String[mSeasonList.size()];
	    ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if(mSeasonDialog != null)
					mSeasonDialog.dismiss();
				// The index comes from the listener, seeded by setWhich with the preselected
				// index; a new season also clears sub and round so the reload takes the server's
				// defaults.
				mSeason = items[this.getWhich()];
				mParams.season = mSeason;
				mSub = null;
				mRound = null;
				new MyTask().execute();
			}
	    };
	    int selectItem = 0;
	    for (int i = 0; i < mSeasonList.size(); i++) {
	    	items[i] = mSeasonList.get(i).name;
	    	if(mSeason != null && items[i].equals(mSeason)){
	    		selectItem = i;
	    	}
		}
	    choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(items, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);	
	    mSeasonDialog = builder.create();
	    return mSeasonDialog;
	}
	
	protected Dialog subDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.bf_select_sub);
	    // Captures the current list reference. Because loads assign new lists instead of editing
	    // this one, the listener indexes the same list the item names came from.
	    final List<SubMatch> subList = mSubList;
	    final String[] items = new String[subList.size()];
	    ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if(mSubDialog != null)
					mSubDialog.dismiss();
				mSub = subList.get(this.getWhich());
				// Changing the sub-competition drops the round, since rounds can differ per
				// sub-competition.
				mRound = null;
				new MyTask().execute();
			}
	    };
	    int selectItem = 0;
	    for (int i = 0; i < subList.size(); i++) {
	    	items[i] = subList.get(i).name;
	    	if(mSub != null && items[i].equals(mSub.name)){
	    		selectItem = i;
	    	}
		}
	    choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(items, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);	
	    mSubDialog = builder.create();
	    return mSubDialog;
	}
	
	protected Dialog roundDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.bf_select_round);
	    final List<Round> roundList = mRoundList;
	    ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if(mRoundDialog != null)
					mRoundDialog.dismiss();
				// A round choice keeps mSub, so only the round parameter changes on reload.
				mRound = roundList.get(this.getWhich());
				new MyTask().execute();
			}
	    };
	    final String[] items = new String[roundList.size()];
	    int selectItem = 0;
	    for (int i = 0; i < roundList.size(); i++) {
	    	items[i] = roundList.get(i).name;
	    	if(mRound != null && items[i].equals(mRound.name)){
	    		selectItem = i;
	    	}
		}
	    choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(items, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);	
	    mRoundDialog = builder.create();
	    return mRoundDialog;
	}
	
	/**
	 * A new instance is created for every load. Its per-load lists start empty, so tabs that did
	 * not fetch a list, and failed fetches, render as empty.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]>{
		
		List<JiFen> jiFenList = new ArrayList<JiFen>();
		List<Match> saiChengList = new ArrayList<Match>();
		List<PanLu> panLuList = new ArrayList<PanLu>();
		List<DaXiao> daXiaoList = new ArrayList<DaXiao>();
		List<Archer> archerList = new ArrayList<Archer>();
		List<General> remarkList = new ArrayList<General>();
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch: clears the previous error and shows the
			// progress overlay.
			mError = false;
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Emptied first so a tab or failed request that returns no sub or round data hides
				// the extend bar in onPostExecute.
				mSubList = new ArrayList<SubMatch>();
				mRoundList = new ArrayList<Round>();
			    // 0 is sent when nothing is chosen.
			    mParams.subid = mSub == null? 0 : mSub.id;
			    mParams.round = mRound == null? 0 : mRound.id;
			    switch (mCurrentAction) {
				case ACTION_JF:
					Map<String, Object> jfMap = null;
					// The JF map may carry "data", "remark", "sub" and "season"; each key is read
					// only when non-null. If the call returns null, the first get throws and lands
					// in the catch.
					jfMap = BifenHttpApi.getJiFen(URLs.getJiFenUrl(mParams),3);
					if(jfMap.get("data")!=null)
						jiFenList = (List<JiFen>) jfMap.get("data");
					if(jfMap.get("remark")!=null)
						remarkList = (List<General>) jfMap.get("remark");
					if(jfMap.get("sub")!=null){
						mSubList = (List<SubMatch>) jfMap.get("sub");
						// Adopts the server-flagged sub only when none is chosen; the loop does
						// not break, so if several are flagged the last one wins.
						if(mSub == null){
							for(SubMatch subMatch : mSubList){
								if(subMatch.selected)
									mSub = subMatch;
							}
						}
					}
					if(jfMap.get("season")!=null){
						mSeasonList = (List<Season>) jfMap.get("season");
						// The default season is written to mParams too, so later loads on any tab
						// request the same season.
						if(mSeason == null){
							for(Season season : mSeasonList){
								if(season.selected){
									mSeason = season.name;
									mParams.season = mSeason;
								}
							}
						}
					}
					break;
				case ACTION_SC:
					Map<String, Object> scMap = null;
					scMap = BifenHttpApi.getSaiCheng(URLs.getSaiChengUrl(mParams),3);
					if(scMap.get("data")!=null)
						saiChengList = (List<Match>) scMap.get("data");
					if(scMap.get("sub")!=null){
						mSubList = (List<SubMatch>) scMap.get("sub");
						if(mSub == null){
							for(SubMatch subMatch : mSubList){
								if(subMatch.selected)
									mSub = subMatch;
							}
						}
					}
					// Rounds are only ever filled by the SC response; other tabs leave mRoundList
					// empty.
					if(scMap.get("round")!=null){
						mRoundList = (List<Round>) scMap.get("round");
						if(mRound == null){
							for(Round round : mRoundList){
								if(round.selected)
									mRound = round;
							}
						}
					}
					break;
				case ACTION_RQ:
					panLuList = BifenHttpApi.getPanLu(URLs.getPanLuUrl(mParams),3);
					break;
				case ACTION_DX:
					daXiaoList = BifenHttpApi.getDaXiao(URLs.getDaXiaoUrl(mParams),3);
					break;
				case ACTION_SSB:
					archerList = BifenHttpApi.getArcher(URLs.getArcherUrl(mParams),3);
					break;
				}
			} catch (Exception e) {
				// Any failure, including a cast or a null map, marks the load as failed; lists
				// assigned before the exception are kept and still shown.
				mError = true;
				e.printStackTrace();
			}
			// The result type is unused; onPostExecute reads the task's fields instead.
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			if(mError)
				APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
			mProgressLayout.setVisibility(View.GONE);
			// With no season known, the title becomes a space followed by the league name.
			mHeadTitleText.setText((mSeason == null? "": mSeason) + " " + mLeague.name);
			// The bar is hidden only when both lists are empty; otherwise each button appears only
			// when its selection is non-null and shows that selection's name.
			if(mRoundList.size() <= 0 && mSubList.size() <= 0)
				mExtendLayout.setVisibility(View.GONE);
			else{
				mExtendLayout.setVisibility(View.VISIBLE);
				if(mSub == null)
					mBtnSub.setVisibility(View.GONE);
				else{
					mBtnSub.setVisibility(View.VISIBLE);
					mBtnSub.setText(mSub.name);
				}
				if(mRound == null)
					mBtnRound.setVisibility(View.GONE);
				else{
					mBtnRound.setVisibility(View.VISIBLE);
					mBtnRound.setText(mRound.name);
				}
			}
			try {
				// Only the JF load fills remarkList. Each remark adds "   name,", and the trailing
				// comma is cut. For [X, Y], "注：   X,   Y" splits on three spaces into ["注：", "X,",
				// "Y"].
				if(remarkList.size() > 0){
					mRemarkText.setVisibility(View.VISIBLE);
					StringBuffer sb = new StringBuffer("注：");
					for(General remark : remarkList){
						sb.append("   ").append(remark.name).append(",");
					}
					String remarkString = sb.substring(0, sb.lastIndexOf(","));
					String[] remarkNames = remarkString.split("   ");
					SpannableStringBuilder style = new SpannableStringBuilder(remarkString);
					int length = 0;
					// The running length marks the end of the three-space gap before each remark,
					// and that gap is coloured with the remark's colour. Tracing [X, Y]: i=0 gives
					// length 5 and spans 2..5, and i=1 gives length 10 and spans 7..10.
					for (int i = 0; i < remarkNames.length - 1; i++) {
						length += (remarkNames[i].length() + 3);
						style.setSpan(new BackgroundColorSpan(Color.parseColor(remarkList.get(i).color)),length - 3,length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					mRemarkText.setText(style);
				} else
					mRemarkText.setVisibility(View.GONE);
				
			} catch (Exception e) {
				// A colour string Color.parseColor cannot read, or any other failure here, hides
				// the remark line instead of crashing the UI step.
				mRemarkText.setVisibility(View.GONE);
			}
			
			// A new adapter is built for the current tab on every load, and the empty view is
			// shown exactly when that tab's list has no rows.
			layoutReset();
			switch (mCurrentAction) {
			case ACTION_JF:
				mJFAdapter = new LeagueJifenAdapter(mContext);
				mJFAdapter.setList(jiFenList);
				mListView.setAdapter(mJFAdapter);
				mEmptyView.setVisibility(jiFenList.size() > 0 ? View.GONE : View.VISIBLE);
				break;
			case ACTION_SC:
				mSCAdapter = new LeagueSaichengAdapter(mContext);
				mSCAdapter.setList(saiChengList);
				mListView.setAdapter(mSCAdapter);
				mEmptyView.setVisibility(saiChengList.size() <= 0 ? View.VISIBLE : View.GONE);
				break;
			case ACTION_RQ:
				mRQAdapter = new LeaguePanLuAdapter(mContext);
				mRQAdapter.setList(panLuList);
				mListView.setAdapter(mRQAdapter);
				mEmptyView.setVisibility(panLuList.size() <= 0 ? View.VISIBLE : View.GONE);
				break;
			case ACTION_DX:
				mDXAdapter = new LeagueDaXiaoAdapter(mContext);
				mDXAdapter.setList(daXiaoList);
				mListView.setAdapter(mDXAdapter);
				mEmptyView.setVisibility(daXiaoList.size() <= 0 ? View.VISIBLE : View.GONE);
				break;
			case ACTION_SSB:
				mSSBAdapter = new LeagueArcherAdapter(mContext);
				mSSBAdapter.setList(archerList);
				mListView.setAdapter(mSSBAdapter);
				mEmptyView.setVisibility(archerList.size() <= 0 ? View.VISIBLE : View.GONE);
				break;
			}
			super.onPostExecute(result);
		}
	}
}
