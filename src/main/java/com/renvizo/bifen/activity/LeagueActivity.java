/*
 * Lists leagues of the current module from the local BifenRepositoryDAO database: either those
 * whose name_cn contains a keyword, or those under a parent id, both passed as intent extras.
 * MyTask runs the query off the UI thread and hands the result to LeagueAdapter. Tapping a league
 * opens a cup or a league detail screen, chosen by its level and by the module. Swiping the layout
 * or pressing back closes the screen.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.db.BifenRepositoryDAO;
import com.renvizo.app.model.League;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bifen.adapter.LeagueAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LeagueActivity extends Activity {

	private Activity mContext;
	private ListView mListView;
	private LeagueAdapter mAdapter;
	private TextView mHeadTitleText;
	private ImageButton mBtnBack;
	/**
	 * Without a "pid" extra this keeps the field default 0, which still passes the mPid > -1 test
	 * in MyTask.
	 */
	private int mPid;
	/**
	 * When non-empty, the keyword search takes precedence over mPid.
	 */
	private String mKeyword;
	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	//record the error state
	private boolean mError;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT?R.layout.bf_common_page_layout : R.layout.night_bf_common_page_layout);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            public void onSildingFinish() {
                mContext.finish();
            }
        });
		
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView)findViewById(android.R.id.empty);
        //取得传递过来的参数
        if (getIntent().hasExtra("pid")) {
        	mPid = getIntent().getIntExtra("pid", -2);
        }
        
        if (getIntent().hasExtra("keyword")) {
        	mKeyword = getIntent().getStringExtra("keyword");
        }
    
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mHeadTitleText.setText(R.string.bf_headtitle_league);
		mHeadTitleText.setBackgroundDrawable(null);
		mBtnBack.setOnClickListener(mOnMyClickListener);
		
		mListView = (ListView)findViewById(R.id.base_list);
		mListView.setVisibility(View.VISIBLE);
        mListView.setDivider(null);
        mAdapter = new LeagueAdapter(this);
        mListView.setAdapter(mAdapter); 
        mListView.setOnItemClickListener(mOnItemClickListener);
        
        new MyTask().execute();
        
	}

	
	/**
	 * Level 2 opens the cup screen and any other level the info screen. Module 0 uses
	 * LeagueCupActivity or LeagueInfoActivity, other modules the Lq variants, and the league is
	 * passed under "league".
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            League i = (League) mAdapter.getItem(position);
            Intent intent;
            if(AppContext.BIFEN_MODULE == 0){
        		if(i.level == 2){
        			intent = new Intent(mContext, LeagueCupActivity.class);
        		}else{
        			intent = new Intent(mContext, LeagueInfoActivity.class);
        		}
            }else{
            	if(i.level == 2){
            		intent = new Intent(mContext, LqLeagueCupActivity.class);
        		}else{
        			intent = new Intent(mContext, LqLeagueInfoActivity.class);
        		}
            }
            intent.putExtra("league", i);
            APPUtils.startActivity(mContext, intent);
		}
	};
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			default:
				break;
			}
		}
	};
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the exit animation after finishing with a slide out to the right and no enter
		// animation.
		overridePendingTransition(0,R.anim.base_slide_right_out);
	}
    
	@Override
	public void onResume() {
		super.onResume();
		/**展示统计**/
        MobclickAgent.onResume(this);
	};
	@Override
	public void onPause() {
		super.onPause();
		/**展示统计**/
		MobclickAgent.onPause(this);
	};
	
	private class MyTask extends AsyncTask<Void, Void, String[]>{
		
		/**
		 * Starts empty, so when no branch runs or the query throws, onPostExecute shows the empty
		 * view rather than stale data.
		 */
		private List<League> list = new ArrayList<League>();
		@Override
        protected void onPreExecute() {
			mError = false;
        	mProgressLayout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The keyword is wrapped in % wildcards and bound as an argument, so it matches
				// anywhere in name_cn. Module 0 keeps level 0 rows (level >= 0), while other
				// modules keep only levels above 0; type is compared with the module number as a
				// string.
				if(mKeyword != null && !"".equals(mKeyword)){
					BifenRepositoryDAO repositoryDAO  =  new BifenRepositoryDAO(mContext);
					if(AppContext.BIFEN_MODULE == 0){
					    list = repositoryDAO.queryForList("type = ? and name_cn like ? and level >= ?", new String[]{String.valueOf(AppContext.BIFEN_MODULE),"%"+mKeyword+"%",String.valueOf(0)});
					}else{
					    list = repositoryDAO.queryForList("type = ? and name_cn like ? and level > ?", new String[]{String.valueOf(AppContext.BIFEN_MODULE),"%"+mKeyword+"%",String.valueOf(0)});
					}
				}else if(mPid > -1){
					BifenRepositoryDAO repositoryDAO  =  new BifenRepositoryDAO(mContext);
					if(AppContext.BIFEN_MODULE == 0){
						list = repositoryDAO.queryForList("type = ? and pid = ? and level >= ?", new String[]{String.valueOf(AppContext.BIFEN_MODULE),String.valueOf(mPid), String.valueOf(0)});
					}else{
						list = repositoryDAO.queryForList("type = ? and pid = ? and level > ?", new String[]{String.valueOf(AppContext.BIFEN_MODULE),String.valueOf(mPid), String.valueOf(0)});
					}
				}
			
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
        protected void onPostExecute(String[] result) {
			// A failure only adds the toast; the list is still shown as it stands, with the empty
			// view when it is empty.
			if(mError){
            	APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
            }
            mProgressLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility((list.size() <= 0 ? View.VISIBLE : View.GONE));
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }	
	}
}
