/*
 * Lets the user pick which leagues to show, then returns the choice as a "#"-joined id string.
 * onCreate wires up the header, toolbar and grid, then starts MyTask. MyTask builds the league
 * list from the launching intent off the main thread and marks leagues checked from the incoming
 * "filter" extra. Toolbar buttons rewrite each league's ischeck, and grid taps edit the adapter's
 * selected ids. Both keep mCount, shown in the count text, equal to the match count of the
 * unchecked leagues. The confirm button reads the adapter's ids, returns them as the result and
 * may also broadcast them.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenLqLeagueDAO;
import com.renvizo.app.model.League;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bifen.adapter.LeagueFilterAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchFilterActivity extends Activity {
    private Activity mContext;
    private LinearLayout mProgressLayout;
    private EmptyView mEmptyView;
    private GridView mGridView;
    private LeagueFilterAdapter mAdapter;
    /**
     * Filled only in MyTask.onPostExecute on the main thread; the grid, the toolbar handlers and
     * setCount all read this same list.
     */
    private List<League> mLeagueList = new ArrayList<League>();
    /**
     * Written by the background task when loading throws and read in onPostExecute; reset in
     * onPreExecute so a new task starts without an earlier failure.
     */
    private boolean mError;
    /**
     * Holds the incoming "filter" extra until onPostExecute applies it, then is overwritten with
     * the outgoing filter when the user confirms.
     */
    private String mFilterInfo;
    private TextView mHeadTitleText;
    private ImageButton mBtnBack;
    private Button mBtnRight;
    private TextView mCountText;
    /**
     * Sum of count over the leagues not selected; setCount recomputes it from ischeck, and grid
     * taps adjust it by one league's count at a time.
     */
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A true BOTI_MODE_SUN_NIGHT picks the day layout and false the night layout; the same
        // flag picks the item drawables on tap.
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_match_filter_layout : R.layout.night_bf_match_filter_layout);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                // Sliding the layout away closes the screen without setting a result.
                mContext.finish();
            }
        });

        mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
        mEmptyView = (EmptyView) findViewById(android.R.id.empty);
        // May be null when the caller passed none; onPostExecute treats that as every league
        // checked.
        mFilterInfo = getIntent().getStringExtra("filter");
        // 头部栏
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.bf_btn_ok);
        mHeadTitleText.setText(R.string.bf_headtitle_matchfilter);
        mHeadTitleText.setBackgroundDrawable(null);
        mBtnBack.setOnClickListener(mOnMyClickListener);
        mBtnRight.setOnClickListener(mOnMyClickListener);
        mCountText = (TextView) findViewById(R.id.count_text);
        // 工具栏
        Button btnSelectAll = (Button) findViewById(R.id.btn_selectall);
        Button btnNoSelect = (Button) findViewById(R.id.btn_noselect);
        Button btnLevel1 = (Button) findViewById(R.id.btn_level1);
        btnSelectAll.setOnClickListener(mOnMyClickListener);
        btnNoSelect.setOnClickListener(mOnMyClickListener);
        btnLevel1.setOnClickListener(mOnMyClickListener);
        // 列表
        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new LeagueFilterAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);

        // 联赛列表
        new MyTask().execute();
    }

    /**
     * One listener serves the back, confirm and three toolbar buttons, dispatching on view id.
     */
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_selectall: // 全选
                    for (League league : mLeagueList) {
                        league.ischeck = true;
                    }
                    setCount();
                    // Each toolbar case first rewrites ischeck on every league and recounts, then
                    // passes the adapter 1, 2 or 3 (select all, select none, level one) before
                    // redrawing.
                    mAdapter.setFilterInfo(1);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_noselect: // 全不选
                    for (League league : mLeagueList) {
                        league.ischeck = false;
                    }
                    setCount();
                    mAdapter.setFilterInfo(2);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_level1: // 一线联赛
                    for (League league : mLeagueList) {
                        // Leagues with level 1 are checked and every other league is unchecked, so
                        // an earlier manual selection is replaced, not extended.
                        if (league.level == 1) {
                            league.ischeck = true;
                        } else {
                            league.ischeck = false;
                        }
                    }
                    setCount();
                    mAdapter.setFilterInfo(3);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_right:
                    StringBuffer buffer = new StringBuffer();
                    // The confirmed choice comes from the adapter's id list, not from ischeck,
                    // since grid taps change only the adapter's list. An empty list shows a toast
                    // and keeps the screen open.
                    List<Integer> selectItems = mAdapter.getFilterInfo();
                    if (selectItems != null) {
                        if (selectItems.size() <= 0) {
                            APPUtils.toast(mContext,
                                    getResources().getString(R.string.bf_select_one));
                            break;
                        }
                    }
                    // When every league is selected, the filter is returned as an empty string,
                    // which onPostExecute reads as no filter.
                    if (mLeagueList.size() != selectItems.size()) { // 全选不设置过滤
                        for (Integer id : selectItems) {
                            buffer.append(id).append("#");
                        }
                        // Drops the trailing "#"; the list is non-empty here, so there is always
                        // one to drop. For ids 3 and 8 the buffer "3#8#" becomes "3#8".
                        buffer.deleteCharAt(buffer.length() - 1);
                        mFilterInfo = buffer.toString();
                    } else {
                        mFilterInfo = "";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("filter", mFilterInfo);
                    setResult(RESULT_OK, intent);
                    // When the caller started this screen with an action, the same result intent
                    // is also broadcast under that action, tagged with action_type "filter".
                    if (getIntent().getAction() != null) {// 可提供其他模块接收改变
                        intent.putExtra("action_type", "filter");
                        intent.setAction(getIntent().getAction());
                        sendBroadcast(intent);
                    }
                    APPUtils.closeActivity(mContext);
                    break;
                case R.id.btn_back:
                    APPUtils.closeActivity(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 后台异步加载
     */
    private class MyTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Loaded off the main thread and copied into mLeagueList only in onPostExecute, so the
         * shown list is not changed from the background thread.
         */
        private final List<League> mLoaded = new ArrayList<League>();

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
            // With "obj" the leagues come ready-made; with "leagueids" they are looked up by id;
            // with neither, the list stays empty and the empty view shows.
            mLoaded.clear();
            try {
                if (getIntent().hasExtra("obj")) {
                    mLoaded.addAll((ArrayList<League>) getIntent().getSerializableExtra("obj"));
                } else if (getIntent().hasExtra("leagueids")) {
                    List<Integer> leagueids = getIntent().getIntegerArrayListExtra("leagueids");
                    Map<Integer, League> leagueMap = new HashMap<Integer, League>();
                    League league;
                    // Each id in the list stands for one match, so a repeated id raises that
                    // league's count instead of being looked up again. For ids 5, 5, 7, league 5
                    // ends with count 2 and league 7 with count 1.
                    for (Integer integer : leagueids) {
                        if (!leagueMap.containsKey(integer)) {
                            // BIFEN_MODULE 0 looks the id up in BifenLeagueDAO; any other value
                            // uses BifenLqLeagueDAO.
                            if (AppContext.BIFEN_MODULE == 0) {// 走比分
                                BifenLeagueDAO leagueDAO = new BifenLeagueDAO(mContext);
                                league = leagueDAO.find(integer);
                            } else {// 走篮球
                                BifenLqLeagueDAO lqLeagueDAO = new BifenLqLeagueDAO(mContext);
                                league = lqLeagueDAO.find(integer);
                            }
                            // An id that finds no league is left out of the map, so it is looked
                            // up again if it repeats, and its matches count toward no league.
                            if (league != null) {
                                league.count = 1;
                                leagueMap.put(integer, league);
                            }
                        } else {
                            leagueMap.get(integer).count++;
                        }
                    }
                    for (Integer integer : leagueMap.keySet()) {
                        // Order here follows the HashMap's key order, which is why onPostExecute
                        // sorts only this source.
                        mLoaded.add(leagueMap.get(integer));
                    }
                    return null;
                }
            } catch (Exception e) {
                // A failure keeps whatever leagues were added before it; onPostExecute still shows
                // them and adds a toast.
                mError = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            mLeagueList.clear();
            mLeagueList.addAll(mLoaded);
            if (mError) {
                APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
            }
            mProgressLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(mLeagueList.size() <= 0 ? View.VISIBLE : View.GONE);
            mAdapter.getFilterInfo();
            // A missing filter, an empty one and the text "null" all mean every league, so all are
            // checked.
            if ("".equals(mFilterInfo) || "null".equals(mFilterInfo) || mFilterInfo == null) {
                for (League league : mLeagueList) {
                    league.ischeck = true;
                }
            } else {
                // 赛事选择
                String filterStr = "#" + mFilterInfo + "#";
                // Wrapping both the filter and each id in "#" makes the test match whole ids only.
                // With filter "3#8" the string is "#3#8#", so league 3 matches "#3#", but league
                // 13 does not, since "#13#" is absent.
                for (League league : mLeagueList) {
                    if (filterStr.contains("#" + league.id + "#")) {
                        league.ischeck = true;
                    } else {
                        league.ischeck = false;
                    }
                }
            }
            // Recounts only after ischeck is final, so the count text reflects the applied filter.
            setCount();

            if (getIntent().hasExtra("leagueids")) {
                // Collections.sort is stable, so Sort only moves level 1 leagues ahead and keeps
                // the map order within each group.
                Collections.sort(mLeagueList, new Sort());
            }

            mAdapter.setList(mLeagueList);
            // Passes 0 after loading, where the toolbar cases pass 1, 2 or 3.
            mAdapter.setFilterInfo(0);
            mAdapter.notifyDataSetChanged();

            super.onPostExecute(result);
        }

    }

    public class Sort implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            League league1 = (League) o1;
            League league2 = (League) o2;
            boolean first1 = league1.level == 1;
            boolean first2 = league2.level == 1;
            // Returns 0 for two leagues in the same group, so the comparator ranks nothing but the
            // level 1 split.
            if (first1 == first2) {
                return 0;
            }
            // 一线联赛在前面
            return first1 ? -1 : 1;
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            League league = (League) mAdapter.getItem(position);
            List<Integer> selectItems = mAdapter.getSelectItems();
            TextView btn_item = (TextView) view.findViewById(R.id.btn_item);
            Integer itemId = mLeagueList.get(position).id;
            // The item's Boolean tag is its current selected state: true means it was selected and
            // this tap clears it, false means this tap selects it. Only the tag, drawable, text
            // color and adapter id list change; league.ischeck is not touched.
            if ((Boolean) btn_item.getTag()) { // 未选中
                btn_item.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_item_n
                        : R.drawable.night_btn_item_n);
                btn_item.setTextColor(mContext.getResources().getColor(R.color.black));
                btn_item.setTag(false);
                // 是否需要删除
                if (selectItems.contains(itemId)) {
                    // itemId is an Integer, so this calls remove(Object) and drops the id by value
                    // rather than by index.
                    selectItems.remove(itemId);
                }
                // Clearing a league adds its matches to the unselected count, and selecting it
                // below subtracts them, so a league of count 2 moves the total by 2 either way.
                mCount += league.count;
            } else { // 选中
                btn_item.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_item_p
                        : R.drawable.night_btn_item_p);
                btn_item.setTextColor(mContext.getResources().getColor(R.color.white));
                btn_item.setTag(true);
                if (!selectItems.contains(itemId)) {
                    selectItems.add(itemId);
                }
                mCount -= league.count;
            }
            mCountText.setText(String.valueOf(mCount));
        }

    };

    /**
     * 计算场次
     */
    public void setCount() {
        // Rebuilds the total from scratch by summing count over leagues whose ischeck is false;
        // two unchecked leagues with counts 2 and 1 show 3.
        mCount = 0;
        for (League league : mLeagueList) {
            if (!league.ischeck) {
                mCount += league.count;
            }
        }
        mCountText.setText(String.valueOf(mCount));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the slide-right-out animation.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

}
