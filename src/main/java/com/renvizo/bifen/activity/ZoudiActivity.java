/*
 * Displays a grouped, expandable list of RealIndex entries and marks each child's odds as up, down
 * or unchanged against the previous update. onCreate loads the saved league filter, builds the
 * views, registers this activity in AppReceiver.ehMap and runs MyTask once. MyTask fetches the
 * first data set, shows it through handleData and then starts ZouDiService, whose later updates
 * arrive in onNotify and go through handleData again. handleData compares each new child with the
 * child of the same id in mDataList, the unfiltered list from the last update. The filter button
 * opens MatchFilterActivity under request code 200, and onDestroy unregisters this activity and
 * stops the service.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.model.League;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bifen.adapter.ZoudiAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.bifen.function.ZouDiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 走地变化
 * service job: start,stop
 *
 */
public class ZoudiActivity extends Activity implements AppReceiver.EventHandler {
	private LinearLayout mProgressLayout;
	private Button mBtnRight;
	private Activity mContext;
	private ImageButton mBtnBack;
	/**
	 * Set by MyTask on its background thread and read in onPostExecute to decide whether to show
	 * the loading-failure toast.
	 */
	private boolean mError;
	private EmptyView mEmptyView;
	private TextView mHeadTitleText;
	private ExpandableListView mExpandableListView;
	private ZoudiAdapter mAdapter;
	/**
	 * Size of the last data list shown; onNotify rebuilds the adapter only when a new list has a
	 * different size.
	 */
	private int mMatchCount;
    /**
     * Holds the full unfiltered list, so its children serve as the old values in the next
     * handleData comparison.
     */
    private List<RealIndex> mDataList = new ArrayList<RealIndex>();
    private ArrayList<League> mLeagueList = new ArrayList<League>();
    /**
     * League ids separated by '#'; an empty string means no filter.
     */
    private String mFilterInfo = "";
    /**
     * Set in onDestroy so that a MyTask finishing late does not start ZouDiService for a closed
     * screen.
     */
    private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mFilterInfo = PrefUtil.getBifenPref(mContext).getString(PrefUtil.BIFEN_FILTER_ZOUDI, "");
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_common_page_layout : R.layout.night_bf_common_page_layout);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.bf_filter);
		mHeadTitleText.setText(R.string.bf_headtitle_zoudi);
        mHeadTitleText.setBackgroundDrawable(null);
		mBtnBack.setOnClickListener(mOnMyClickListener);
		mBtnRight.setOnClickListener(mOnMyClickListener);

		mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
		mExpandableListView.setVisibility(View.VISIBLE);
		mAdapter = new ZoudiAdapter(mContext);
		mExpandableListView.setAdapter(mAdapter);
		// Registers this activity under key BF_ZOUDI_ACTIVITY so that its onNotify receives the data updates.
		AppReceiver.ehMap.put(AppReceiver.BF_ZOUDI_ACTIVITY, this);
		
		// The first load; the push service is started only after this task finishes.
		new MyTask().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Removes the entry only if it still points to this instance, so a registration made by a
        // newer instance is kept.
        if (AppReceiver.ehMap.get(AppReceiver.BF_ZOUDI_ACTIVITY) == this) {
            AppReceiver.ehMap.remove(AppReceiver.BF_ZOUDI_ACTIVITY);
        }
        Intent intent = new Intent(mContext,ZouDiService.class);
        stopService(intent);
        super.onDestroy();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code used when the filter button opens MatchFilterActivity.
        if(requestCode == 200 && resultCode == Activity.RESULT_OK){
            mFilterInfo = data.getExtras().getString("filter");
            PrefUtil.saveBifenPref(mContext,"filter_zoudi",mFilterInfo);
            // A new adapter is set before the filtered list is applied, and the groups are then
            // expanded again.
            mAdapter = new ZoudiAdapter(mContext);
            mExpandableListView.setAdapter(mAdapter);
            mAdapter.setList(filterData(mDataList));
            mAdapter.notifyDataSetChanged();
            expandList();
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 展开分组
	 */
	private void expandList(){
		int groupCount = mExpandableListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			mExpandableListView.expandGroup(i);
		}
	}

    /**
     * 过滤数据
     */
    private List<RealIndex> filterData(List<RealIndex> newDataList){
        List<RealIndex> filterParentList = new ArrayList<RealIndex>();
        // An empty string, the literal "null" or null all count as no filter, and every entry is
        // kept.
        if("".equals(mFilterInfo)||"null".equals(mFilterInfo)||mFilterInfo==null){
            filterParentList.addAll(newDataList);
        }else{
            // Wrapping both sides in '#' makes the match exact, e.g. filter "3#17" becomes
            // "#3#17#", which contains "#17#" but not "#1#".
            String s = "#"+mFilterInfo+"#";
            for(RealIndex realindex:newDataList){
                if(s.contains("#"+realindex.lsid+"#")){
                    filterParentList.add(realindex);
                }
            }
        }

        List<RealIndex> filterChildList = new ArrayList<RealIndex>();
        for(RealIndex newData:filterParentList){
            filterChildList.addAll(newData.child);
        }
        // Only the filtered parents are returned; their children stay attached through each
        // parent's child list.
        return filterParentList;
    }

	
	/**
	 * 处理数据展示
	 */
	private void handleData(List<RealIndex> newDataList){
		List<RealIndex> filterParentList = new ArrayList<RealIndex>();
        filterParentList = filterData(newDataList);

		// These flattened children of the kept parents are the rows whose colours are worked out
		// below.
		List<RealIndex> filterChildList = new ArrayList<RealIndex>();
		for(RealIndex newData:filterParentList){
			filterChildList.addAll(newData.child);
		}

        // On the first load mDataList is empty, so nothing is compared and the marks keep the
        // values they arrived with.
        if (mDataList.size() > 0) {
			
			// Old children are keyed by id; if an id repeats, the last one seen wins.
			Map<Integer,RealIndex> oldDataMap = new HashMap<Integer, RealIndex>();
			for (RealIndex oldData : mDataList) {
				for (RealIndex child : oldData.child) {
					oldDataMap.put(child.id, child);
				}
			}
			
			RealIndex oldData;
			for (RealIndex newData : filterChildList) {
				// Every child is first reset to unchanged, so a child with no old counterpart
				// shows no change.
				newData.isYAPKChange = false;
				newData.isDXPKChange = false;
				newData.houBg = mUnChanging;
				newData.gouBg = mUnChanging;
				newData.pouBg = mUnChanging;
				newData.hyaBg = mUnChanging;
				newData.gyaBg = mUnChanging;
				newData.hdxBg = mUnChanging;
				newData.gdxBg = mUnChanging;
				newData.danBg = mUnChanging;
				newData.shuangBg = mUnChanging;
				if (oldDataMap.containsKey(newData.id)) {
					oldData = oldDataMap.get(newData.id);
					// A higher value gives mUp and a lower one gives mDown, e.g. new 1.85 against
					// old 1.80 gives mUp, while equal values give mUnChanging.
					newData.houBg = newData.houOdds > oldData.houOdds ? mUp: (newData.houOdds < oldData.houOdds? mDown : mUnChanging);
					newData.gouBg = newData.gouOdds > oldData.gouOdds ? mUp: (newData.gouOdds < oldData.gouOdds? mDown : mUnChanging);
					newData.pouBg = newData.pouOdds > oldData.pouOdds ? mUp: (newData.pouOdds < oldData.pouOdds? mDown : mUnChanging);
					newData.hyaBg = newData.hyaOdds > oldData.hyaOdds ? mUp: (newData.hyaOdds < oldData.hyaOdds? mDown : mUnChanging);
					newData.gyaBg = newData.gyaOdds > oldData.gyaOdds ? mUp: (newData.gyaOdds < oldData.gyaOdds? mDown : mUnChanging);
					newData.hdxBg = newData.hdxOdds > oldData.hdxOdds ? mUp: (newData.hdxOdds < oldData.hdxOdds? mDown : mUnChanging);
					newData.gdxBg = newData.gdxOdds > oldData.gdxOdds ? mUp: (newData.gdxOdds < oldData.gdxOdds? mDown : mUnChanging);
					// TextUtils.equals treats two nulls as equal, so a handicap text that stays
					// null is not marked as changed.
					newData.isYAPKChange = !TextUtils.equals(newData.yaPK, oldData.yaPK);
					newData.isDXPKChange = !TextUtils.equals(newData.dxPK, oldData.dxPK);
					// When isOPF, isRQF or isDXF is set, the marks for that odds group are forced
					// back to unchanged.
					if(newData.isOPF){
						newData.houBg = mUnChanging;
						newData.gouBg = mUnChanging;
						newData.pouBg = mUnChanging;
					}
					if(newData.isRQF){
						newData.hyaBg = mUnChanging;
						newData.gyaBg = mUnChanging;
					}
					if(newData.isDXF){
						newData.hdxBg = mUnChanging;
						newData.gdxBg = mUnChanging;
					}
				}
			}
        }
        
        // The whole new list is stored, including entries hidden by the filter, so a later filter
        // change or comparison can still use them.
        mDataList.clear();
        mDataList.addAll(newDataList);

        mAdapter.setList(filterParentList);
        mAdapter.notifyDataSetChanged();
		
	}
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_right:
					ArrayList<Integer> all_lsid = new ArrayList<Integer>();
					for(RealIndex zoudi:mDataList){
						all_lsid.add(zoudi.lsid);
					}
					// Sends the current filter and the latest league list; the chosen filter comes
					// back in onActivityResult.
					Intent intent = new Intent(mContext, MatchFilterActivity.class);
					intent.putExtra("filter",mFilterInfo);
					intent.putExtra("obj", mLeagueList);
					APPUtils.startActivityForResult(mContext, intent, 200);
					break;
				case R.id.btn_back:
					APPUtils.closeActivity(mContext);
					break;
			}
		}
	};

	/**
	 * A one-shot load: its two lists are filled on the background thread and read on the UI thread
	 * in onPostExecute.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		List<RealIndex> realIndexList = new ArrayList<RealIndex>();
		ArrayList<League> leagueList = new ArrayList<League>();

		@Override
		protected void onPreExecute() {
			mError = false;
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... arg0) {
			try {
				Map<String,Object> sbMap = BifenHttpApi.getZouDi(URLs.getZouDiUrl(),1);
				// If a key is missing, the matching list stays empty instead of becoming null.
				if(sbMap.containsKey("league")){
					leagueList.addAll((ArrayList) sbMap.get("league"));
				}
				if(sbMap.containsKey("data")){
					realIndexList = (List<RealIndex>) sbMap.get("data");
				}
			} catch (Exception e) {
				// On failure the lists may stay empty; onPostExecute still runs and shows the
				// empty view together with the toast.
				mError = true;
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			mLeagueList.clear();
			mLeagueList.addAll(leagueList);
			if(mError) APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
			mProgressLayout.setVisibility(View.GONE);
			mEmptyView.setVisibility(realIndexList.size()>0?View.GONE:View.VISIBLE);
			mMatchCount = realIndexList.size();
			mAdapter = new ZoudiAdapter(mContext);
			mExpandableListView.setAdapter(mAdapter);
			// mDataList is still empty here, so this call only applies the filter and fills the
			// adapter.
			handleData(realIndexList);
			expandList();
			// 初始化请求
			if (!mDestroyed) {
				// The service gets the same URL and an action string; its results come back
				// through AppReceiver to onNotify.
				Intent intent = new Intent(mContext, ZouDiService.class);
				intent.setAction("com.renvizo.broadcast.bf.zoudi.notify");
				intent.putExtra("url", URLs.getZouDiUrl());
				startService(intent);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Drawable ids are picked once by the mode flag: mUp marks a rise, mDown a fall and
	 * mUnChanging no change.
	 */
	private int mUp =  AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.setbar_bg_red:R.drawable.night_setbar_bg_red,
			mDown = AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.setbar_bg_green:R.drawable.night_setbar_bg_green,
			mUnChanging = AppContext.BOTI_MODE_SUN_NIGHT?R.drawable.setbar_bg_white:R.drawable.night_setbar_bg_white;
	
	@Override
	public void onNotify(Intent intent) {
		// An update counts only when both extras are present; otherwise the list is emptied.
		if (intent.hasExtra("league")&&intent.hasExtra("data")) {
			List<League> leagueList = (ArrayList<League>) intent.getSerializableExtra("league");
			List<RealIndex> data = (List<RealIndex>) intent.getSerializableExtra("data");
			mLeagueList.clear();
			mLeagueList.addAll(leagueList);
			// A new size means groups may have been added or removed, so the adapter is rebuilt
			// and expanded; with the same size the current adapter is updated in place and the
			// open groups stay as they are.
			if(mMatchCount != data.size()){
				mMatchCount = data.size();
				mAdapter = new ZoudiAdapter(mContext);
				mExpandableListView.setAdapter(mAdapter);
				handleData(data);
				expandList();
			}else{
				handleData(data);
			}
			mEmptyView.setVisibility(View.GONE);
		}else{
			mEmptyView.setVisibility(View.VISIBLE);
			// After clearing, handleData receives an empty list, so the adapter shows nothing and
			// no old values remain for the next update.
			mDataList.clear();
			handleData(mDataList);
		}
	}
	
}
