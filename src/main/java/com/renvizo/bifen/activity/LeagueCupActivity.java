/*
 * A screen showing one league's standings and fixtures in an expandable list, with a season picker
 * and a group picker. Every load runs MyTask: the background step builds the request from mParams
 * (league id, group id, season) and fills the standings and fixture lists. It also refreshes the
 * group and season choices, and on a first load it adopts whatever the server marks as selected.
 * The UI step then sets the title and group button, picks the tab to show and attaches a fresh
 * adapter. The dialogs and tab buttons only change the shared fields mSub, mSeason, mParams and
 * mCurrentAction, then start a new task that reads them.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.function.ChoiceOnClickListener;
import com.renvizo.app.model.FenXi;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Season;
import com.renvizo.app.model.SubMatch;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bifen.adapter.LeagueCupAdapter;
import com.renvizo.bifen.function.BifenHttpApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分赛程
 *
 */
public class LeagueCupActivity extends Activity {
	
	/**
	 * The activity itself, used as the context for toasts, the adapter and finishing on swipe.
	 */
	private Activity 	mContext;
	
	private LeagueCupAdapter 	mAdapter;
	private LinearLayout 		mProgressLayout;
	private EmptyView 			mEmptyView;
	private TextView 			mHeadTitleText;
	
	/**
	 * Taken from the intent in onCreate; its id and name are used on every load.
	 */
	private League mLeague;
	/**
	 * Null until the server marks a group as selected or the user picks one; a null group sends
	 * subid 0.
	 */
	private SubMatch mSub;
	/**
	 * Null until the server marks a season or the user picks one; the title then starts with an
	 * empty string.
	 */
	private String mSeason;
	
	/**
	 * Replaced whenever a response carries the key; the dialogs read whatever the last load left
	 * here.
	 */
	private List<SubMatch> mSubList = new ArrayList<SubMatch>();
	private List<Season> mSeasonList = new ArrayList<Season>();
	
	/** 分组下拉列表 */
	private Dialog mSubDialog;
	/** 赛季下拉列表 */
	private Dialog mSeasonDialog;
	
	/**
	 * Request parameters: id is set once in onCreate, subid on each load, season when one is
	 * adopted or chosen.
	 */
	private URLs mParams = new URLs();
	
	private ExpandableListView mExpandableListView;
	
	private ImageButton mBtnBack;
	private Button mBtnRight;
	private Button mBtnSub;
	private Button mBtnJF;
	private Button mBtnSC;
	
	private static final int ACTION_JF = 0x00;
	private static final int ACTION_SC = 0x01;
	/**
	 * The requested tab; onPostExecute may turn a standings request into fixtures when no
	 * standings come back.
	 */
	private int mCurrentAction = ACTION_JF;
	
	/**
	 * Set by the background step on any exception, cleared in onPreExecute and read in
	 * onPostExecute.
	 */
	private boolean mError;
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = LeagueCupActivity.this;
        
        // A true flag selects the day layout; otherwise the night layout is used.
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_cup_layout : R.layout.night_bf_league_cup_layout);
        
        /**	finish the activity by user sliding */
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
    	mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
    		@Override
    		public void onSildingFinish() {
    			mContext.finish();
    		}
    	});
        
    	mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
    	mEmptyView = (EmptyView) findViewById(android.R.id.empty);
    	
        // The intent must carry a League under "league", because its id is read on the next line.
        mLeague = (League) getIntent().getSerializableExtra("league");
        mParams.id = mLeague.id;
        
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
        
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.bf_btn_season);
        mHeadTitleText.setBackgroundDrawable(null);
        
        /**	添加监听事件 */
        mBtnBack.setOnClickListener(mOnMyClickListener);
        mBtnRight.setOnClickListener(mOnMyClickListener);
        
        mBtnSub = (Button) findViewById(R.id.btn_sub);
        mBtnJF = (Button) findViewById(R.id.btn_jf);
        mBtnSC = (Button) findViewById(R.id.btn_sc);
        
        mBtnSub.setOnClickListener(mOnMyClickListener);
        mBtnJF.setOnClickListener(mOnMyClickListener);
        mBtnSC.setOnClickListener(mOnMyClickListener);
        
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
        
        // First load runs with no group or season, so the server's defaults decide both.
        new MyTask().execute();
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.btn_back:
    			APPUtils.closeActivity(LeagueCupActivity.this);
				break;
    		case R.id.btn_right:
    			seasonDialog().show();
				break;
    		case R.id.btn_sub:
    			subDialog().show();
				break;
    		case R.id.btn_jf:
    			// Switching tabs fetches everything again rather than reusing the lists from the
    			// last load.
    			mCurrentAction = ACTION_JF;
    			new MyTask().execute();
				break;
    		case R.id.btn_sc:
    			mCurrentAction = ACTION_SC;
    			new MyTask().execute();
				break;
    		default:
    			break;
    		}
			
		}
	};
	
	/**
	 * The String[] result is always null; output goes through jfList, scList and the activity's
	 * fields.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		
		/**
		 * Starting empty means a missing key or a failed request shows up as size 0 in
		 * onPostExecute.
		 */
		List<FenXi> jfList = new ArrayList<FenXi>();
		List<FenXi> scList = new ArrayList<FenXi>();
		
		@Override
		protected void onPreExecute() {
			mError = false;
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override
		protected String[] doInBackground(Void... args) {
			try {
				// Read at request time, so a group chosen in the dialog takes effect on this load.
				mParams.subid = mSub == null ? 0 : mSub.id;
				Map<String, Object> retMap = BifenHttpApi.getCupSaiCheng(
						URLs.getCupSaiChengUrl(mParams), 
						3);
				if (retMap.get("jifen") != null) {
					jfList = (List<FenXi>)retMap.get("jifen");
				}
				if (retMap.get("saicheng") != null) {
					scList = (List<FenXi>)retMap.get("saicheng");
				}
				if (retMap.get("sub") != null) {
					mSubList = (List<SubMatch>)retMap.get("sub");
					// Only when no group is held yet: each entry marked selected overwrites mSub,
					// so the last marked one wins.
					if (mSub == null) {
						for (SubMatch subMatch : mSubList) {
							if (subMatch.selected) {
								mSub = subMatch;
							}
						}
					}
				}
				if (retMap.get("season") != null) {
					mSeasonList = (List<Season>)retMap.get("season");
					// Same rule for seasons, but the chosen name is also copied into mParams so
					// later requests ask for it.
					if (mSeason == null) {
						for (Season season : mSeasonList) {
							if (season.selected) {
								mSeason = season.name;
								mParams.season = mSeason;
							}
						}
					}
				}
			} catch (Exception e) {
				// The exception is swallowed; the lists keep whatever they held, and the failure
				// toast follows.
				mError = true;
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			
			if (mError) {
				/**加载失败信息*/
				APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
			}
			
			mProgressLayout.setVisibility(View.GONE);
			// For example, season "S1" and league "Cup" give "S1 Cup"; with no season the title is
			// " Cup".
			mHeadTitleText.setText(new StringBuilder(mSeason == null ? "" : mSeason).append(" ").append(mLeague.name).toString());
			mBtnSub.setText(mSub == null ? getResources().getString(R.string.bf_btn_group) : mSub.name);
			
			// Four cases: standings requested and present show standings; requested but absent
			// switch to fixtures and hide the standings button; fixtures requested show fixtures,
			// with the standings button only when standings exist.
			if (jfList.size() > 0 && mCurrentAction == ACTION_JF) {
				selectJF();
				mBtnJF.setVisibility(View.VISIBLE);
			} else if (jfList.size() <= 0 && mCurrentAction == ACTION_JF) {
				mCurrentAction = ACTION_SC;
				selectSC();
				mBtnJF.setVisibility(View.GONE);
			} else if (jfList.size() > 0 && mCurrentAction == ACTION_SC) {
				selectSC();
				mBtnJF.setVisibility(View.VISIBLE);
			} else {
				selectSC();
				mBtnJF.setVisibility(View.GONE);
			}
			
			/**加载数据*/
			switch (mCurrentAction) {
			case ACTION_JF:
				mAdapter = new LeagueCupAdapter(mContext);
				mAdapter.setList(jfList);
				mExpandableListView.setAdapter(mAdapter);
				
				// Read right after setAdapter, before any group is expanded, so it equals the
				// number of groups.
				int groupCount = mExpandableListView.getCount();
				for(int i = 0; i < groupCount; i++) {
					mExpandableListView.expandGroup(i);
				}
				
				// The empty view shows only when the list on screen has no entries.
				mEmptyView.setVisibility(jfList.size() > 0 ? View.GONE : View.VISIBLE);
				
				break;
				
			// Mirrors the standings case with the fixture list.
			case ACTION_SC:
				mAdapter = new LeagueCupAdapter(mContext);
				mAdapter.setList(scList);
				mExpandableListView.setAdapter(mAdapter);
				
				groupCount = mExpandableListView.getCount();
				for(int i = 0; i < groupCount; i++) {
					mExpandableListView.expandGroup(i);
				}
				
				mEmptyView.setVisibility(scList.size() > 0 ? View.GONE : View.VISIBLE);
				break;

			default:
				break;
			}
			
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Marks the standings button as active: pressed drawable and white text, while the fixtures
	 * button gets the normal drawable and base text colour for the current day or night mode.
	 */
	public void selectJF() {
		mBtnJF.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_p : R.drawable.night_btn_cup_saicheng_p);
		mBtnSC.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_n : R.drawable.night_btn_cup_saicheng_n);
		mBtnJF.setTextColor(getResources().getColor(R.color.white));
		mBtnSC.setTextColor(getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
	}
	
	/**
	 * The reverse of selectJF, marking the fixtures button as active.
	 */
	public void selectSC() {
		mBtnJF.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_n : R.drawable.night_btn_cup_saicheng_n);
		mBtnSC.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_p : R.drawable.night_btn_cup_saicheng_p);
		mBtnJF.setTextColor(getResources().getColor(AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
		mBtnSC.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
     * 赛季下拉对话列表
     */
    protected Dialog seasonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.bf_select_season);
        
        // The listener captures this array, so a picked index maps to the season list as it was
        // when the dialog was built.
        final String[] names = new String[mSeasonList.size()];
        
        final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                
                if (mSeasonDialog != null) {
                    mSeasonDialog.dismiss();
                }
                
                mSeason = names[getWhich()];
                mParams.season = mSeason;
                mSub = null;
                mCurrentAction = ACTION_JF;
                new MyTask().execute();
            }
        };
        
        // Stays 0 when nothing matches; with no season held, the first entry is checked.
        int checkedItem = 0;
        for(int i = 0; i < mSeasonList.size(); i++) {
        	names[i] = mSeasonList.get(i).name;
        	if (mSeason != null && names[i].equals(mSeason) ) {
        		checkedItem = i;
        	}
        }
        // Seeds the listener with the pre-checked index before any click.
        choiceListener.setWhich(checkedItem);
        
        builder.setSingleChoiceItems(names, checkedItem, choiceListener);
        builder.setNegativeButton(R.string.bf_btn_cancel, null);
        
        mSeasonDialog = builder.create();
        
        return mSeasonDialog;
    }
	
	/**
     * 分组下拉对话列表
     */
    protected Dialog subDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.bf_select_sub);
        
        final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                
                if (mSubDialog != null) {
                    mSubDialog.dismiss();
                }
                
                // Only mSub changes here; doInBackground copies its id into mParams.subid.
                mSub = mSubList.get(getWhich());
                // Standings are requested again; onPostExecute falls back to fixtures if the group
                // has none.
                mCurrentAction = ACTION_JF;
                new MyTask().execute();
            }
        };
        
        final String[] names = new String[mSubList.size()];
        
        int checkedItem = 0;
        for(int i = 0; i < mSubList.size(); i++) {
        	names[i] = mSubList.get(i).name;
        	if (mSub != null && names[i].equals(mSub.name) ) {
        		checkedItem = i;
        	}
        }
        choiceListener.setWhich(checkedItem);
        
        builder.setSingleChoiceItems(names, checkedItem, choiceListener);
        builder.setNegativeButton(R.string.bf_btn_cancel, null);
        
        mSubDialog = builder.create();
        
        return mSubDialog;
    }
    
}
