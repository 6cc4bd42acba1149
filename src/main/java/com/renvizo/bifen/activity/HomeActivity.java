/*
 * Shows a list of live matches for module 0 or module 1 and keeps it current from change intents
 * delivered to onNotify. onCreate wires the views, registers the activity in AppReceiver.ehMap and
 * calls initByModule, which restores the saved action and starts a load. MyTask fetches leagues
 * and matches off the UI thread and swaps them into mLeagueList and mMatchList. It then sorts them
 * with filterOrder, renders them with setList and starts ImmediateService with the change URL.
 * Later notifications merge scores, statuses and odds into the same Match objects through
 * handleZqChange, handleOddsChange or handleLqChange. Filter choices live in static fields, one
 * slot per view, which setFilterInfo and saveFilterInfo copy in and out.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.db.BifenLeagueDAO;
import com.renvizo.app.db.BifenLqLeagueDAO;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.model.Change;
import com.renvizo.app.model.League;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.PullToRefreshBase;
import com.renvizo.app.widget.PullToRefreshListView;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.adapter.ImmediateAdapter;
import com.renvizo.bifen.adapter.ZoudiAllAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.bifen.function.ImmediateService;
import com.renvizo.cyh.http.Http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 比分
 */
public class HomeActivity extends Activity implements AppReceiver.EventHandler {

    // 当前要显示的模块
    private int mCurrentModule;

    // 按钮
    public static TabButton mBtnFilter;

    /**
     * mBtnJS, mBtnSJB and mBtnGQ switch mCurrentAction to ACTION_ALL, ACTION_FIFA and
     * ACTION_GUNQIU in the click listener, and btnReset highlights the one that matches
     * mCurrentAction.
     */
    private TabButton mBtnJS;
    private TabButton mBtnSJB;
    private TabButton mBtnGQ;
    /**
     * Toggles mCurrentOrder between ORDER_BY_TIME and ORDER_BY_LEAGUE. filterOrder gives it the
     * icon and label of the order a tap would switch to, not of the current one.
     */
    private TabButton mBtnOrder;

    /**
     * Constant false, so initByModule hides mBtnSJB in both modules.
     */
    private static final boolean OPEN_SJB = false;

    // 加载进度
    private LinearLayout mProgressLayout;
    // 错误图片
    private EmptyView mEmptyView;

    // 下拉刷新
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Inner list of mPullRefreshListView. It shows the flat ImmediateAdapter list for ACTION_ALL,
     * while mExpandableListView shows the grouped list for ACTION_FIFA and ACTION_GUNQIU.
     */
    private ListView mListView;
    /**
     * A new ImmediateAdapter replaces it after each successful load. The change handlers read and
     * set its list, so they depend on at least one load having finished, which isCanNotify
     * enforces after initByModule.
     */
    private ImmediateAdapter mAdapter;

    // 分组列表
    private ExpandableListView mExpandableListView;
    /**
     * A new adapter is built on every setList call in the grouped views. handleZqChange reads its
     * league children to tell whether a changed match is currently on screen before alerting.
     */
    private ZoudiAllAdapter mZoudiAllAdapter;

    // 即时比分当前操作类型
    private int mCurrentAction;
    /**
     * These values are also written to preferences under filter_options or filter_lqoptions, so
     * renumbering them changes how saved choices are read back at start.
     */
    private static final int ACTION_ALL = 0;
    private static final int ACTION_FIFA = 1;
    private static final int ACTION_GUNQIU = 2;

    private Activity mContext;
    /**
     * Cleared in onPreExecute and set by doInBackground on any exception. onPostExecute reads it
     * on the UI thread to pick the error branch or the list branch.
     */
    private boolean mError;
    /**
     * Set by onDestroy, so that a MyTask finishing after the activity is gone does not restart
     * ImmediateService after stopService ran.
     */
    private boolean mDestroyed;

    // 足彩当前筛选方式
    private static int mZqCurrentFilter;
    // FIFA当前筛选方式
    private static int mFifaCurrentFilter;
    // 篮球当前筛选模式
    private static int mLqCurrentFilter;

    // 当前的筛选信息
    private static int mCurrentFilter;
    /**
     * Id string used by FILTER_MATCH. getDataByFilter wraps it in # and looks for #lsid#, so ids
     * must be #-separated. It is loaded from and saved to the static per-view slots.
     */
    private String mFilterInfo = "";

    /**
     * One saved filter string per view: module 0 FIFA, module 0 ALL and GUNQIU together, and
     * module 1. Being static, they are shared by all instances in the process but are not written
     * to preferences.
     */
    private static String mZqFilterInfo = "";
    private static String mFifaFilterInfo = "";
    private static String mLqFilterInfo = "";

    // 筛选方式
    private static final int FILTER_ALL = 0;
    /**
     * Each popup entry sets one of these values, and getDataByFilter maps each one to its own test
     * on Match fields.
     */
    private static final int FILTER_IMPORTANT = 1;
    private static final int FILTER_NOTSTART = 2;
    private static final int FILTER_ONGOING = 3;
    private static final int FILTER_RESULT = 4;
    private static final int FILTER_MATCH = 5;
    private static final int FILTER_GUANZHU = 6;

    // 排序方式
    private static final int ORDER_BY_TIME = 0;
    /**
     * ORDER_BY_STATUS is never chosen by the order button. It is only used as the second sorting
     * pass for time order and for re-sorting after a status change.
     */
    private static final int ORDER_BY_LEAGUE = 1;
    private static final int ORDER_BY_STATUS = 2;
    // 当前排序方式
    private static int mCurrentOrder = ORDER_BY_TIME;

    /**
     * Replaced as a whole by each finished MyTask. getFilterLeague reads it for league names and
     * colors, and the FILTER_MATCH entry reads it to build the league list it passes on.
     */
    private List<League> mLeagueList = new LinkedList<League>();
    /**
     * Master list that sorting and filtering work on. getDataByFilter builds its sublists from
     * these same Match objects, so in-place edits by the change handlers show up after
     * notifyDataSetChanged without rebuilding.
     */
    private List<Match> mMatchList = new ArrayList<Match>();

    // 关注数量文本对象
    private static TextView mConcernCountText;
    // 关注数量
    private static int mConcernCount;

    // 即时比分信息
    private LinearLayout mTipsLayout;
    private TextView mTipsLeagueText;
    private TextView mTipsTimeText;
    private TextView mTipsT1Text;
    private TextView mTipsT2Text;
    private ImageView mTipsT1View;
    private ImageView mTipsT2View;
    private TextView mTipsCount1Text;
    private TextView mTipsCount2Text;
    /**
     * Id of the match in the latest tip. The delayed hide posted by showRealTimeTips only closes
     * the bar if no newer tip has replaced it since.
     */
    private int mLastTipsId;

    /**
     * initByModule clears it and a successful MyTask sets it again. Until then onNotify ignores
     * change intents, so updates are not merged into the previous module's list while the new one
     * loads; a failed load leaves it false.
     */
    private boolean isCanNotify = true;

    /**
     * Shared request parameters. MyTask sets type from mCurrentAction in the background, and
     * onPostExecute then uses the same object to build the change URL passed to ImmediateService.
     */
    private URLs mParams = new URLs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 根据模式来显示模式
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_home_layout
                : R.layout.night_bf_home_layout);
        // Starts hidden. initByModule and the action buttons show it before a direct MyTask load,
        // and onPostExecute hides it again on both success and failure.
        mProgressLayout = (LinearLayout) this
                .findViewById(R.id.progress_container_layout);
        mProgressLayout.setVisibility(View.GONE);

        mEmptyView = (EmptyView) findViewById(android.R.id.empty);

        // 按钮
        mBtnJS = (TabButton) findViewById(R.id.btn_js);
        mBtnGQ = (TabButton) findViewById(R.id.btn_gq);
        mBtnSJB = (TabButton) findViewById(R.id.btn_sjb);
        mBtnOrder = (TabButton) findViewById(R.id.btn_order);
        mBtnFilter = (TabButton) findViewById(R.id.btn_filter);
        mBtnJS.setOnClickListener(mOnMyClickListener);
        mBtnGQ.setOnClickListener(mOnMyClickListener);
        mBtnSJB.setOnClickListener(mOnMyClickListener);
        mBtnOrder.setOnClickListener(mOnMyClickListener);
        mBtnFilter.setOnClickListener(mOnMyClickListener);

        mConcernCountText = (TextView) findViewById(R.id.count_text);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // A pull-down gesture starts a new MyTask. onPostExecute calls onRefreshComplete to end
        // the gesture, whether or not the load failed.
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new MyTask("refresh").execute();
                    }
                });
        // A reload request from the list runs a plain MyTask. initByModule asks for this through
        // setReload for the flat ACTION_ALL view instead of starting the task itself.
        mPullRefreshListView.setOnReloadListener(new PullToRefreshBase.OnReloadListener() {

            @Override
            public void onReload() {
                new MyTask().execute();
            }
        });

        // Item clicks are resolved by position through mAdapter, so this listener only applies to
        // the flat list.
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(mOnItemClickListener);

        // 全场列表
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list);

        // 即时信息
        mTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        mTipsLeagueText = (TextView) findViewById(R.id.tips_league_text);
        mTipsTimeText = (TextView) findViewById(R.id.tips_time_text);
        mTipsT1Text = (TextView) findViewById(R.id.tips_t1_text);
        mTipsT2Text = (TextView) findViewById(R.id.tips_t2_text);
        mTipsT1View = (ImageView) findViewById(R.id.tips_t1_view);
        mTipsT2View = (ImageView) findViewById(R.id.tips_t2_view);
        mTipsCount1Text = (TextView) findViewById(R.id.tips_count1_text);
        mTipsCount2Text = (TextView) findViewById(R.id.tips_count2_text);
        // Tapping the tip bar hides it at once, ahead of the 30 second delayed hide.
        mTipsLayout.setOnClickListener(mOnMyClickListener);

        // Registers under key BF_HOME_ACTIVITY in AppReceiver.ehMap so events reach onNotify.
        AppReceiver.ehMap.put(AppReceiver.BF_HOME_ACTIVITY, this);

        // Runs last because it touches the buttons, progress layout and list views that the lines
        // above look up.
        initByModule();
    }

    /**
     * 根据模块初始化界面
     */
    private void initByModule() {
        // Blocks onNotify from merging changes, because mMatchList still holds the previous
        // module's matches until MyTask replaces them.
        isCanNotify = false;

        mCurrentModule = AppContext.BIFEN_MODULE;
        // Module 0 restores its action from filter_options and shows mBtnGQ. Module 1 uses
        // filter_lqoptions and hides mBtnGQ.
        if (mCurrentModule == 0) {
            // 足球初始化
            mCurrentAction = PrefUtil.getBifenPref(mContext).getInt(
                    "filter_options", ACTION_ALL);
            // Loads mCurrentFilter and mFilterInfo for the restored action before any list is
            // built from them.
            setFilterInfo();

            // 是否开启活动按钮
            mBtnSJB.setVisibility(OPEN_SJB ? View.VISIBLE : View.GONE);
            mBtnGQ.setVisibility(View.VISIBLE);

            // 根据上次记录来加载数据
            if (mCurrentAction == ACTION_FIFA
                    || mCurrentAction == ACTION_GUNQIU) {
                // The grouped views load directly with the progress layout visible. The flat view
                // goes through the pull-to-refresh reload instead.
                mProgressLayout.setVisibility(View.VISIBLE);
                new MyTask().execute();
            } else {
                mPullRefreshListView.setReload();
            }
        } else {
            // 篮球初始化
            mCurrentAction = PrefUtil.getBifenPref(mContext).getInt(
                    "filter_lqoptions", ACTION_ALL);
            setFilterInfo();

            // 是否开启活动按钮
            mBtnSJB.setVisibility(OPEN_SJB ? View.VISIBLE : View.GONE);
            // mBtnGQ is hidden in module 1, but the action restored from filter_lqoptions is still
            // used as is.
            mBtnGQ.setVisibility(View.GONE);
            mPullRefreshListView.setReload();
        }

        // 按钮重置
        btnReset();
    }

    /**
     * 按钮重置
     */
    protected void btnReset() {
        // Clears all three buttons, then selects the one for mCurrentAction. A value outside the
        // three constants leaves none selected.
        mBtnJS.unSelected();
        mBtnSJB.unSelected();
        mBtnGQ.unSelected();
        switch (mCurrentAction) {
        case ACTION_ALL:
            mBtnJS.selected();
            break;
        case ACTION_FIFA:
            mBtnSJB.selected();
            break;
        case ACTION_GUNQIU:
            mBtnGQ.selected();
            break;
        }
    }

    /**
     * Handles taps on the action buttons, the order button, the filter button and the tip bar.
     * Only the action buttons trigger a network load.
     */
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_js:
                // Each action switch shows progress, updates the button highlight, loads the
                // filter slot for the new action and reloads, because mParams.type for the request
                // depends on the action.
                mProgressLayout.setVisibility(View.VISIBLE);
                mCurrentAction = ACTION_ALL;
                // 按钮重置
                btnReset();
                setFilterInfo();
                new MyTask().execute();
                break;
            case R.id.btn_gq:
                mProgressLayout.setVisibility(View.VISIBLE);
                mCurrentAction = ACTION_GUNQIU;
                // 按钮重置
                btnReset();
                setFilterInfo();
                new MyTask().execute();
                break;
            case R.id.btn_sjb:
                mProgressLayout.setVisibility(View.VISIBLE);
                mCurrentAction = ACTION_FIFA;
                // 按钮重置
                btnReset();
                setFilterInfo();
                new MyTask().execute();
                break;
            case R.id.btn_order:
                // Only re-sorts and redraws the data already loaded. No request is made, so
                // switching back and forth is cheap.
                mCurrentOrder = mCurrentOrder == ORDER_BY_TIME ? ORDER_BY_LEAGUE
                        : ORDER_BY_TIME;
                filterOrder();
                setList();
                break;
            case R.id.btn_filter:
                // Each entry is marked checked when its value equals mCurrentFilter. Choosing one
                // stores the new filter in the current view's slot and redraws the list from
                // mMatchList.
                final PopupMenu popMenu = new PopupMenu(mContext);
                List<MenuEntry> entryList = new ArrayList<MenuEntry>();
                entryList.add(new MenuEntry(null, R.string.bf_match_all,
                        mCurrentFilter == FILTER_ALL, new ActionLisenter() {

                            @Override
                            public void performAction() {
                                mCurrentFilter = FILTER_ALL;
                                // Saving and then reading back leaves mCurrentFilter stored in the
                                // static slot for this view, so switching to another action and
                                // back restores it.
                                saveFilterInfo();
                                setFilterInfo();
                                setList();
                                popMenu.dismiss();
                            }
                        }));
                entryList.add(new MenuEntry(null, R.string.bf_match_important,
                        mCurrentFilter == FILTER_IMPORTANT,
                        new ActionLisenter() {

                            @Override
                            public void performAction() {
                                mCurrentFilter = FILTER_IMPORTANT;
                                saveFilterInfo();
                                setFilterInfo();
                                setList();
                                popMenu.dismiss();
                            }
                        }));
                entryList.add(new MenuEntry(null, R.string.bf_match_notstart,
                        mCurrentFilter == FILTER_NOTSTART, new ActionLisenter() {

                            @Override
                            public void performAction() {
                                popMenu.dismiss();
                                mCurrentFilter = FILTER_NOTSTART;
                                saveFilterInfo();
                                setFilterInfo();
                                setList();
                            }
                        }));
                entryList.add(new MenuEntry(null, R.string.bf_match_ongoing,
                        mCurrentFilter == FILTER_ONGOING, new ActionLisenter() {

                            @Override
                            public void performAction() {
                                popMenu.dismiss();
                                mCurrentFilter = FILTER_ONGOING;
                                saveFilterInfo();
                                setFilterInfo();
                                setList();
                            }
                        }));
                entryList.add(new MenuEntry(null, R.string.bf_match_result,
                        mCurrentFilter == FILTER_RESULT, new ActionLisenter() {

                            @Override
                            public void performAction() {
                                popMenu.dismiss();
                                mCurrentFilter = FILTER_RESULT;
                                saveFilterInfo();
                                setFilterInfo();
                                setList();
                            }
                        }));
                entryList.add(new MenuEntry(null, R.string.bf_match_filter,
                        mCurrentFilter == FILTER_MATCH, new ActionLisenter() {

                            @Override
                            public void performAction() {
                                popMenu.dismiss();
                                // The list is not redrawn here. Redrawing happens in onNotify's
                                // filter branch, which saves mCurrentFilter together with the id
                                // string from its intent and then calls setList.
                                mCurrentFilter = FILTER_MATCH;
                                ArrayList<Integer> leagueIds = new ArrayList<Integer>();
                                Intent intent = new Intent(mContext,
                                        MatchFilterActivity.class);
                                // For FIFA the screen receives League objects deduplicated by id
                                // through a HashMap, so their order follows the map, not
                                // mLeagueList. Other views pass one lsid per match, duplicates
                                // included.
                                if (mCurrentAction == ACTION_FIFA) {
                                    Map<Integer, League> leagueMap = new HashMap<Integer, League>();
                                    LinkedList<League> leagueList = new LinkedList<League>();
                                    for (League league : mLeagueList) {
                                        if (!leagueMap.containsKey(league.id)) {
                                            leagueMap.put(league.id, league);
                                        }
                                    }
                                    for (Integer key : leagueMap.keySet()) {
                                        leagueList.add(leagueMap.get(key));
                                    }

                                    intent.putExtra("obj", leagueList);
                                } else {
                                    for (Match match : mMatchList) {
                                        leagueIds.add(match.lsid);
                                    }

                                    intent.putExtra("leagueids", leagueIds);
                                }
                                // Sends the current id string along with action_type filter, the
                                // same action_type value that onNotify's filter branch checks.
                                intent.putExtra("filter", mFilterInfo);
                                intent.putExtra("action_type", "filter");
                                intent.setAction("com.renvizo.broadcast.bf.immediate.notify");
                                // Started through the parent's parent, so this screen relies on
                                // being nested two levels inside host activities.
                                APPUtils.startActivity(mContext.getParent()
                                        .getParent(), intent);
                            }
                        }));
                entryList.add(new MenuEntry(null, R.string.bf_match_concern,
                        mCurrentFilter == FILTER_GUANZHU, new ActionLisenter() {

                            @Override
                            public void performAction() {
                                popMenu.dismiss();
                                mCurrentFilter = FILTER_GUANZHU;
                                saveFilterInfo();
                                setFilterInfo();
                                setList();
                            }
                        }));
                popMenu.setmList(entryList);
                // Looks up the MenuEntry at the tapped position in the popup's adapter and runs
                // its action if one is set. Entries without a listener do nothing.
                popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        MenuEntry mEntry = (MenuEntry) ((Adapter) parent
                                .getAdapter()).getItem(position);
                        if (mEntry.listener != null) {
                            mEntry.listener.performAction();
                        }

                    }
                });
                // The popup is anchored below the filter button that was tapped.
                popMenu.showAsDropDown(v);

                break;
            case R.id.tips_layout:
                mTipsLayout.setVisibility(View.GONE);
                break;
            }
        }
    };

    /**
     * Opens FenxiActivity in module 0 and LqFenxiActivity otherwise. It passes the Match and an
     * image URL made of Http.IMG_BIFEN plus the match id, starting from the grandparent activity
     * like the filter screen.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Match match = (Match) mAdapter.getItem(position);
            Log.i("chat","id"+match.id);
            Intent intent = new Intent(mContext,
                    mCurrentModule == 0 ? FenxiActivity.class
                            : LqFenxiActivity.class);
            intent.putExtra("match", match);
            intent.putExtra("imgUrl", Http.IMG_BIFEN + match.id);
            APPUtils.startActivity(mContext.getParent()
                    .getParent(), intent);
        }
    };

    /**
     * 按排序刷选
     */
    protected void filterOrder() {
        try {
            // The comparators below return 0 for equal keys. This property asks the JDK for its
            // older merge sort and is set
            // before any sort runs. Any exception thrown while sorting is swallowed by the catch,
            // and the list keeps whatever order it had reached.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // Shows the opposite order: while sorting by time, the button carries the league icon
            // and label, and the reverse.
            mBtnOrder
                    .setCompoundDrawablesWithIntrinsicBounds(
                            mCurrentOrder == ORDER_BY_TIME ? R.drawable.icon_sort_league
                                    : R.drawable.icon_sort_time, 0, 0, 0);
            mBtnOrder
                    .setText(getResources()
                            .getString(
                                    mCurrentOrder == ORDER_BY_TIME ? R.string.bf_order_league
                                            : R.string.bf_order_time));
            // Module 0 sorts with ZQSort and module 1 with LQSort. Both use two passes for time
            // order and a single pass for league order.
            if (mCurrentModule == 0) {
                if (mCurrentOrder == ORDER_BY_TIME) {
                    // Two passes: matchOrder ascending, then status descending. Status decides the
                    // final grouping: positive statuses first, then 0, then negative ones. Equal
                    // statuses compare as 0, so the stable sort keeps the order from the first
                    // pass inside a status group.
                    Collections.sort(mMatchList, new ZQSort(ORDER_BY_TIME));
                    Collections.sort(mMatchList, new ZQSort(ORDER_BY_STATUS));
                } else {
                    // Sorts by leagueOrder only. Collections.sort is stable, so matches of one
                    // league keep the relative order they already had.
                    Collections.sort(mMatchList, new ZQSort(ORDER_BY_LEAGUE));
                }
            } else {
                if (mCurrentOrder == ORDER_BY_TIME) {
                    // Time order in module 1 sorts by ks ascending first, then by status
                    // descending, so ks decides the order within each status group.
                    Collections.sort(mMatchList, new LQSort(ORDER_BY_TIME));
                    Collections.sort(mMatchList, new LQSort(ORDER_BY_STATUS));
                } else {
                    // League order in module 1 uses matchOrder, not leagueOrder.
                    Collections.sort(mMatchList, new LQSort(ORDER_BY_LEAGUE));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 足球比赛排序
     */
    public class ZQSort implements Comparator {

        /**
         * One of the ORDER_ constants. Any other value leaves ret at 0 for every pair, so the sort
         * keeps the current order.
         */
        int type;

        public ZQSort(int type) {
            this.type = type;
        }

        @Override
        public int compare(Object a, Object b) {
            Match match1 = (Match) a;
            Match match2 = (Match) b;

            int ret = 0;
            switch (type) {
            case ORDER_BY_TIME:
                // Ascending matchOrder. Equal values return 0.
                ret = match2.matchOrder < match1.matchOrder ? 1
                        : match1.matchOrder < match2.matchOrder ? -1 : 0;
                break;
            case ORDER_BY_LEAGUE:
                // Ascending leagueOrder: with values 2 and 5, match1 at 2 gets -1 and sorts first.
                // Equal values return 0.
                if (match2.leagueOrder == match1.leagueOrder) {
                    ret = 0;
                } else {
                    ret = match2.leagueOrder < match1.leagueOrder ? 1 : -1;
                }

                break;
            case ORDER_BY_STATUS:
                // Descending status: a sorts first when its status is higher, e.g. 3 before 0
                // before -1. Equal statuses return 0.
                ret = match2.status < match1.status ? -1
                        : match1.status < match2.status ? 1 : 0;
                break;
            }

            return ret;
        }
    }

    /**
     * 篮球比赛排序
     */
    public class LQSort implements Comparator {

        /**
         * Same meaning as in ZQSort; an unknown type compares every pair as equal.
         */
        int type;

        public LQSort(int type) {
            this.type = type;
        }

        @Override
        public int compare(Object a, Object b) {
            Match match1 = (Match) a;
            Match match2 = (Match) b;

            int ret = 0;
            switch (type) {
            case ORDER_BY_TIME:
                // Ascending ks: a match with ks 1000 sorts before one with ks 2000. Equal ks
                // return 0, so the earlier order is kept.
                if (match2.ks == match1.ks) {
                    ret = 0;
                } else {
                    ret = match2.ks < match1.ks ? 1 : -1;
                }
                break;
            case ORDER_BY_LEAGUE:
                // Ascending matchOrder, with the same tie rule as ZQSort's time order.
                ret = match2.matchOrder < match1.matchOrder ? 1
                        : match1.matchOrder < match2.matchOrder ? -1 : 0;
                break;
            case ORDER_BY_STATUS:
                // Descending status, the same rule as ZQSort: positive statuses first, then 0,
                // then negative ones.
                ret = match2.status < match1.status ? -1
                        : match1.status < match2.status ? 1 : 0;
                break;
            }

            return ret;
        }
    }

    /**
     * 即时比分
     */
    private class MyTask extends AsyncTask<Void, Void, String[]> {

        private String loadMode;

        /**
         * Kept so onPostExecute can pass the same URL the task fetched to ImmediateService as
         * immediateUrl.
         */
        private String immediateUrl;

        /**
         * Results are collected in task-local lists. The activity's lists are only replaced in
         * onPostExecute on the UI thread, so the list on screen is not touched while the request
         * runs.
         */
        private List<League> leagueList = new LinkedList<League>();
        private List<Match> matchList = new ArrayList<Match>();

        public MyTask() {

        }

        public MyTask(String loadMode) {
            this.loadMode = loadMode;
        }

        @Override
        protected void onPreExecute() {
            // Cleared before each load, so an earlier failure does not mark this load as failed.
            mError = false;
            super.onPreExecute();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // Filled into this task's own lists, so a response without "league" or "match"
                // leaves the lists empty instead of holding the previous view's data.
                leagueList.clear();
                matchList.clear();

                // 根据模块来加载对应数据
                if (mCurrentModule == 0) {
                    // fifa过滤或者足球过滤
                    if (mCurrentAction == ACTION_FIFA) {
                        // mParams.type picks the data set: fifa, gunqiu, or an empty string for
                        // ACTION_ALL. onPostExecute reuses mParams for getChangeUrl, so the change
                        // feed matches the loaded view.
                        mParams.type = "fifa";
                    } else if (mCurrentAction == ACTION_GUNQIU) {
                        mParams.type = "gunqiu";
                    } else {
                        mParams.type = "";
                    }

                    // 获取即时比分的Map
                    immediateUrl = URLs.getImmediateUrl2(mParams);
                    Map<String, Object> dataMap = BifenHttpApi.getImmediate(
                            immediateUrl, 1);
                    // A map without a key leaves the matching list empty from the clear above.
                    // Lists that are present replace the task's list object entirely.
                    if (dataMap.size() > 0 && dataMap.containsKey("league")) {
                        leagueList = (List<League>) dataMap.get("league");
                    }
                    if (dataMap.size() > 0 && dataMap.containsKey("match")) {
                        matchList = (List<Match>) dataMap.get("match");
                    }

                    // Derives status text, score texts, colors, PK text and timer state for each
                    // match before it reaches the UI thread.
                    for (Match match : matchList) {
                        handleZqMatch(match);
                    }
                } else {
                    immediateUrl = URLs.getLqImmediateUrl();
                    Map<String, Object> dataMap = BifenHttpApi
                            .getLqImmediate(URLs.getLqImmediateUrl(), 1);
                    if (dataMap.size() > 0 && dataMap.containsKey("league")) {
                        leagueList = (List<League>) dataMap.get("league");
                    }
                    if (dataMap.size() > 0 && dataMap.containsKey("match")) {
                        matchList = (List<Match>) dataMap.get("match");
                    }
                    for (Match match : matchList) {
                        // Records tid1 and tid2 joined by a comma in the shared map returned by
                        // AppContext.getLqMatchIds, keyed by match id, for every loaded match.
                        AppContext.getLqMatchIds().put(
                                match.id,
                                match.tid1 + "," + match.tid2);
                        handleLqMatch(match);
                    }
                }
            } catch (Exception e) {
                // Any failure, including one during per-match processing, marks the load as
                // failed. Whatever the lists held at that moment is still handed to onPostExecute.
                mError = true;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Swapped in even when mError is set, so after a failure mMatchList holds only what
            // the task had filled before the exception.
            mLeagueList = leagueList;
            mMatchList = matchList;
            mProgressLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mEmptyView.setEmptyImage();
            // Ends the pull gesture on both success and failure.
            mPullRefreshListView.onRefreshComplete();
            // On failure both lists are hidden, and the empty view shows a reload image whose tap
            // starts a new MyTask. isCanNotify keeps its value and the service is not started.
            if (mError) {
                APPUtils.toast(mContext, getResources().getString(
                        R.string.bf_loading_fail));
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setReloadImage();
                mEmptyView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new MyTask().execute();
                    }
                });
                mPullRefreshListView.setVisibility(View.GONE);
                mExpandableListView.setVisibility(View.GONE);
            } else {
                // A fresh adapter is built per load. filterOrder runs before setList because
                // setList takes mMatchList in whatever order it is in when called.
                mAdapter = new ImmediateAdapter(mContext);
                mListView.setAdapter(mAdapter);

                filterOrder();

                setList();

                // 启动即时比分服务
                Intent intent = new Intent(mContext, ImmediateService.class);
                // 变化数据
                intent.putExtra(
                        "changeUrl",
                        mCurrentModule == 0 ? URLs
                                .getChangeUrl(mParams) : URLs
                                .getLqChangeUrl());
                // 即时比分详情数据
                intent.putExtra("immediateUrl", immediateUrl);
                // Skipped once onDestroy has run, so a late finish does not start the service
                // after stopService.
                if (!mDestroyed) {
                    startService(intent);
                }

                // Only now may onNotify merge changes, since mMatchList and the adapters match the
                // loaded module and action.
                isCanNotify = true;

                // Persists the action only after a successful load, so a failed switch is not
                // restored on the next start.
                if (AppContext.BIFEN_MODULE == 0) {
                    PrefUtil.saveBifenPref(mContext,
                            "filter_options", mCurrentAction);
                } else {
                    PrefUtil.saveBifenPref(mContext,
                            "filter_lqoptions", mCurrentAction);
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * 设置筛选信息
     */
    protected void setFilterInfo() {
        // Copies the static slot for the current view into mCurrentFilter and mFilterInfo. In
        // module 0 FIFA has its own slot while ALL and GUNQIU share one; module 1 has a single
        // slot.
        if (mCurrentModule == 0) {
            if (mCurrentAction == ACTION_FIFA) {
                mCurrentFilter = mFifaCurrentFilter;
                mFilterInfo = mFifaFilterInfo;
            } else {
                mCurrentFilter = mZqCurrentFilter;
                mFilterInfo = mZqFilterInfo;
            }
        } else {
            mCurrentFilter = mLqCurrentFilter;
            mFilterInfo = mLqFilterInfo;
        }
    }

    /**
     * 保存筛选信息
     */
    protected void saveFilterInfo() {
        // Reverse of setFilterInfo: writes the current values into the same slot that
        // setFilterInfo would read for the current module and action.
        if (mCurrentModule == 0) {
            if (mCurrentAction == ACTION_FIFA) {
                mFifaCurrentFilter = mCurrentFilter;
                mFifaFilterInfo = mFilterInfo;
            } else {
                mZqCurrentFilter = mCurrentFilter;
                mZqFilterInfo = mFilterInfo;
            }
        } else {
            mLqCurrentFilter = mCurrentFilter;
            mLqFilterInfo = mFilterInfo;
        }
    }

    /**
     * 筛选过滤对象
     * 
     * @return
     */
    private List<League> getFilterLeague() {
        // Groups consecutive filtered matches with the same lsid into League objects in list
        // order, so a league split into separate runs yields separate groups. For example, lsids
        // 7,7,3,7 give groups 7 with two matches, 3, and 7 with one.
        List<League> leagueList = new LinkedList<League>();

        // 将联赛对象封装成Map
        Map<Integer, League> leagueMap = new HashMap<Integer, League>();
        // Id lookup for names and colors; if the same id appears twice, the later League wins.
        for (League league : mLeagueList) {
            leagueMap.put(league.id, league);
        }

        // 存储将过滤后的比赛
        int pre_lsid = 0;
        // groupid counts runs from 1 and keys an insertion-ordered map, so groups come out in the
        // order their runs start.
        int groupid = 0;
        Map<Integer, League> newLeagueMap = new LinkedHashMap<Integer, League>();
        for (Match match : getDataByFilter()) {
            if (pre_lsid == match.lsid) {
                newLeagueMap.get(groupid).child.add(match);
            } else {
                groupid++;
                pre_lsid = match.lsid;

                // 将对象封装成联赛对象
                League newLeague = null;
                // Name and color come from mLeagueList when the id is known, otherwise from the
                // match's own league and color fields.
                if (leagueMap.containsKey(match.lsid)) {
                    League league = leagueMap.get(match.lsid);
                    // Copies id, name and color into a new League instead of adding children to
                    // the object held in mLeagueList.
                    newLeague = new League(league.id, league.name, league.color);
                } else {
                    newLeague = new League();
                    newLeague.id = match.lsid;
                    newLeague.name = match.league;
                    newLeague.color = match.color;
                }
                newLeagueMap.put(groupid, newLeague);
                newLeagueMap.get(groupid).child.add(match);
            }
        }

        // 由于ExpandableListView是要设置联赛对象，所以需要转换
        for (Integer key : newLeagueMap.keySet()) {
            // LinkedHashMap iterates in insertion order, which keeps the groups in the sorted
            // order of the matches.
            leagueList.add(newLeagueMap.get(key));
        }

        return leagueList;
    }

    /**
     * Rebuilds the view for the current action from mMatchList and mCurrentFilter. Any exception
     * is swallowed, which leaves the previous display as it was.
     */
    private void setList() {
        try {
            // FIFA and GUNQIU show leagues with child matches in mExpandableListView. ALL shows a
            // flat list in the pull-to-refresh view.
            if (mCurrentAction == ACTION_FIFA || mCurrentAction == ACTION_GUNQIU) {
                List<League> filterData = getFilterLeague();
                // setFifa is only turned on for ACTION_FIFA; GUNQIU uses the same adapter type
                // with it left off.
                mZoudiAllAdapter = new ZoudiAllAdapter(mContext);
                if (mCurrentAction == ACTION_FIFA) {
                    mZoudiAllAdapter.setFifa(true);
                }
                mExpandableListView.setAdapter(mZoudiAllAdapter);
                mZoudiAllAdapter.setList(filterData);
                mZoudiAllAdapter.notifyDataSetChanged();

                // getCount is read once before expanding, while the newly set adapter shows only
                // group rows, so it equals the number of groups and every group ends up expanded.
                int groupCount = mExpandableListView.getCount();
                for (int i = 0; i < groupCount; i++) {
                    mExpandableListView.expandGroup(i);
                }
                // 设置提示图片
                if (mCurrentFilter == FILTER_ALL) {
                    // With no filter, an empty result shows the reload image; with a filter it
                    // shows the plain empty image.
                    mEmptyView.setReloadImage();
                } else {
                    mEmptyView.setEmptyImage();
                }
                // The empty view and the grouped list are shown in turn depending on whether any
                // group remains. The flat list is always hidden here.
                mEmptyView.setVisibility(filterData.size() > 0 ? View.GONE
                        : View.VISIBLE);
                mExpandableListView
                        .setVisibility(filterData.size() > 0 ? View.VISIBLE
                                : View.GONE);
                mPullRefreshListView.setVisibility(View.GONE);
            } else {
                // Same filtering as the grouped path, without grouping. The existing mAdapter from
                // the last load is reused.
                List<Match> data = getDataByFilter();
                mAdapter.setList(data);
                mAdapter.notifyDataSetChanged();
                // 设置提示图片
                if (mCurrentFilter == FILTER_ALL) {
                    mEmptyView.setReloadImage();
                } else {
                    mEmptyView.setEmptyImage();
                }
                mEmptyView.setVisibility(data.size() > 0 ? View.GONE
                        : View.VISIBLE);
                // The pull-to-refresh list hides when nothing matches, leaving only the empty
                // view.
                mPullRefreshListView.setVisibility(data.size() > 0 ? View.VISIBLE
                        : View.GONE);
                mExpandableListView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按列表过滤
     * 
     * @return
     */
    private List<Match> getDataByFilter() {
        // Runs first to refresh the isConcern and isSetAlarm flags and the concern badge, so
        // FILTER_GUANZHU sees current flags.
        getConcern();
        getAlarm();

        List<Match> matchList = new ArrayList<Match>();
        // Builds a new list each call, so callers can hand it to an adapter without aliasing
        // mMatchList. A filter value outside the constants returns an empty list.
        switch (mCurrentFilter) {
        case FILTER_ALL:
            matchList.addAll(mMatchList);
            break;
        case FILTER_IMPORTANT:
            for (Match match : mMatchList) {
                if (match.isImportant) {
                    matchList.add(match);
                }
            }
            break;
        case FILTER_NOTSTART:
            for (Match match : mMatchList) {
                // FILTER_NOTSTART keeps status 0, FILTER_ONGOING any status above 0 and
                // FILTER_RESULT only -1, so statuses below -1 show up only under the other
                // filters.
                if (match.status == 0) {
                    matchList.add(match);
                }
            }
            break;
        case FILTER_ONGOING:
            for (Match match : mMatchList) {
                if (match.status > 0) {
                    matchList.add(match);
                }
            }
            break;
        case FILTER_RESULT:
            for (Match match : mMatchList) {
                if (match.status == -1) {
                    matchList.add(match);
                }
            }
            break;
        case FILTER_MATCH:
            // An empty string, the literal text null, or null means no league was chosen, which
            // shows every match.
            if (!"".equals(mFilterInfo) && !"null".equals(mFilterInfo)
                    && mFilterInfo != null) {
                // Wrapping in # makes each id match only as a whole. With info 12#7, s is #12#7#,
                // so lsid 7 matches while 1 and 2 do not.
                String s = "#" + mFilterInfo + "#";
                for (Match match : mMatchList) {
                    if (s.contains("#" + match.lsid + "#")) {
                        matchList.add(match);
                    }
                }
            } else {
                matchList.addAll(mMatchList);
            }
            break;
        case FILTER_GUANZHU:
            // Uses the isConcern flags that getConcern just set from preferences.
            for (Match match : mMatchList) {
                if (match.isConcern) {
                    matchList.add(match);
                }
            }
            break;
        }

        return matchList;
    }

    /**
     * 
     * 处理足彩比赛数据
     * 
     * @param match
     */
    public void handleZqMatch(Match match) {
        // 设置比赛状态
        if (BiFenUtils.getMatchStatus(mContext).containsKey(match.status)) {
            // statusText is set only when the status is in the BiFenUtils map. Unknown statuses
            // keep any earlier text, and the running halves overwrite it below.
            match.statusText = BiFenUtils.getMatchStatus(mContext).get(
                    match.status);
        }

        // 设置比分
        match.scoreText = match.s1 + ":" + match.s2;

        // 设置半场比分
        match.hScoreText = "(" + match.hs1 + ":" + match.hs2 + ")";

        // 设置比分及半场比分颜色
        match.scoreColor = R.color.gray;
        // Gray is the default for both score colors. The status switch below overrides them for
        // finished, break and running states.
        match.hScoreColor = R.color.gray;

        // 设置PK描述
        if (match.pk == 0) {
            // pk indexes getPK directly. A negative pk uses the entry for its absolute value
            // prefixed with 受, e.g. pk -2 reads entry 2. pk 0 gives empty text.
            match.pkText = "";
        } else if (match.pk > 0) {
            match.pkText = BiFenUtils.getPK(mContext)[match.pk];
        } else {
            match.pkText = "受" + BiFenUtils.getPK(mContext)[Math.abs(match.pk)];
        }

        // 处理进行中的比赛
        if (match.status == Match.ZQ_STATUS_SHANG_BAN_CHANG
                || match.status == Match.ZQ_STATUS_XIA_BAN_CHANG) {
            // Only the two half statuses run the clock. Calling handleZqTime with 0 just formats
            // the current tSeconds.
            match.isTiming = true;
            handleZqTime(match, 0);
        } else {
            match.isTiming = false;
        }

        // Sets score visibility and the status, score and PK colors per status. A status not
        // listed keeps whatever values the Match already held.
        switch (match.status) {
        case Match.ZQ_STATUS_TUI_CHI:
        case Match.ZQ_STATUS_DAI_DING:
            // 不显示比赛分数
            match.scoreVisible = View.GONE;
            // 状态字体红色
            match.statusColor = R.color.red;
            // PK字体蓝色
            match.pkColor = R.color.light_blue;
            // 隐藏半场比分
            match.hScoreText = "";
            break;
        case Match.ZQ_STATUS_ZHONG_DUAN:
        case Match.ZQ_STATUS_YAO_ZHAN:
        case Match.ZQ_STATUS_QU_XIAO:
        case Match.ZQ_STATUS_JING:
            // 不显示比赛分数
            match.scoreVisible = View.GONE;
            // 状态字体红色
            match.statusColor = R.color.red;
            // PK字体灰色
            match.pkColor = R.color.gray;
            // 半场比分字体蓝色
            match.hScoreColor = R.color.light_blue;
            break;
        case Match.ZQ_STATUS_WAN_CHANG:
            // 显示比赛分数
            match.scoreVisible = View.VISIBLE;
            // 状态字体红色
            match.statusColor = R.color.red;
            // 比分字体红色
            match.scoreColor = R.color.red;
            // PK字体灰色
            match.pkColor = R.color.gray;
            // 半场比分字体蓝色
            match.hScoreColor = R.color.light_blue;
            break;
        // Not-started matches hide the score and half score, with gray status text.
        case Match.ZQ_STATUS_WEI_KAI:
            // 不显示比赛分数
            match.scoreVisible = View.GONE;
            // 状态字体灰色
            match.statusColor = R.color.gray;
            // PK字体蓝色
            match.pkColor = R.color.light_blue;
            // 隐藏半场比分
            match.hScoreText = "";
            break;
        // Running halves show the minute text from handleZqTime in place of the status name, with
        // the score in green.
        case Match.ZQ_STATUS_SHANG_BAN_CHANG:
            // 显示比赛分数
            match.scoreVisible = View.VISIBLE;
            // 状态字体红色
            match.statusText = match.tMinuteText;
            match.statusColor = R.color.red;
            // 比分字体绿色
            match.scoreColor = R.color.light_green;
            // PK字体蓝色
            match.pkColor = R.color.light_blue;
            // 隐藏半场比分
            match.hScoreText = "";
            break;
        case Match.ZQ_STATUS_ZHONG_CHANG:
            // 显示比赛分数
            match.scoreVisible = View.VISIBLE;
            // 状态字体蓝色
            match.statusColor = R.color.light_blue;
            // 比分字体蓝色
            match.scoreColor = R.color.light_blue;
            // PK字体灰色
            match.pkColor = R.color.gray;
            // 半场比分字体蓝色
            match.hScoreColor = R.color.light_blue;
            break;
        case Match.ZQ_STATUS_XIA_BAN_CHANG:
            // 显示比赛分数
            match.scoreVisible = View.VISIBLE;
            // 状态字体红色
            match.statusText = match.tMinuteText;
            match.statusColor = R.color.red;
            // 比分字体蓝色
            match.scoreColor = R.color.light_blue;
            // PK字体灰色
            match.pkColor = R.color.gray;
            // 半场比分字体蓝色
            match.hScoreColor = R.color.light_blue;
            break;
        // These statuses show the score in light blue with a red status, the same styling as the
        // second half.
        case Match.ZQ_STATUS_JIA1:
        case Match.ZQ_STATUS_JIA2:
        case Match.ZQ_STATUS_JIA3:
        case Match.ZQ_STATUS_DIAN:
        case Match.ZQ_STATUS_QUAN:
        case Match.ZQ_STATUS_HUAN_REN:
            // 显示比赛分数
            match.scoreVisible = View.VISIBLE;
            // 状态字体红色
            match.statusColor = R.color.red;
            // 比分字体蓝色
            match.scoreColor = R.color.light_blue;
            // PK字体灰色
            match.pkColor = R.color.gray;
            // 半场比分字体蓝色
            match.hScoreColor = R.color.light_blue;
            break;
        }
    }

    /**
     * 处理定时器时间
     * 
     * @param match
     * @param tplus
     */
    public void handleZqTime(Match match, int tplus) {
        // Advances the clock by tplus on every call. Change handling passes
        // ImmediateService.getRequestTime, so each notify moves running clocks by that amount.
        match.tSeconds += tplus;

        // During SHANG_BAN_CHANG the clock is clamped at 2700 seconds and shows 45+. Above 5400 it
        // shows 90+ without clamping. Otherwise it shows whole minutes, e.g. 1325 seconds gives
        // 22', and exactly 5400 gives 90'.
        if (match.status == Match.ZQ_STATUS_SHANG_BAN_CHANG && match.tSeconds >= 2700
                && match.tSeconds < 5400) {
            // 上半补完时间
            match.tMinuteText = "45+";
            match.tSeconds = 2700;
        } else if (match.tSeconds > 5400) {
            // 下半补完时间
            match.tMinuteText = "90+";
        } else {
            match.tMinuteText = match.tSeconds / 60 + "'";
        }
        // The running halves display tMinuteText as their status, so the two fields are kept in
        // step.
        match.statusText = match.tMinuteText;
    }

    /**
     * 处理足彩即时比分改变
     */
    @SuppressWarnings("unchecked")
    private void handleZqChange(Intent intent) {
        // Without a data extra, the method only clears goal highlights and advances running
        // clocks.
        if (intent.hasExtra("data")) {
            List<Change> data = (ArrayList<Change>) intent.getSerializableExtra("data");
            // Indexes changes by match id; when one id appears twice, the later change wins.
            Map<Integer, Change> dataMap = new HashMap<Integer, Change>();
            for (Change change : data) {
                dataMap.put(change.id, change);
            }

            boolean reorder = false;

            for (Match match : mMatchList) {
                // isSelected is cleared for every match on every update, so a goal highlight lasts
                // until the next change intent.
                match.isSelected = false;
                // Only the first rise found among s1, s2, red1 and red2 is reported, checked
                // before the values are merged. Values below 0 in a change count as absent.
                int changeType = 0;
                if (dataMap.containsKey(match.id)) {
                    Change change = dataMap.get(match.id);

                    // 变化的是主队进球
                    if (change.s1 > -1 && change.s1 > match.s1) {
                        changeType = 1;
                    } else if (change.s2 > -1 && change.s2 > match.s2) {
                        // 客队进球
                        changeType = 2;
                    } else if (change.red1 > -1 && change.red1 > match.red1) {
                        // 主队红牌
                        changeType = 3;
                    } else if (change.red2 > -1 && change.red2 > match.red2) {
                        // 客队红牌
                        changeType = 4;
                    }

                    // 更改状态
                    if (change.status != null) {
                        // The status arrives as a string and is parsed with StringUtil.toInt
                        // before the timer and sorting checks use it.
                        match.status = StringUtil.toInt(change.status);
                    }

                    // 处理进行中的比赛
                    if (match.status == Match.ZQ_STATUS_SHANG_BAN_CHANG
                            || match.status == Match.ZQ_STATUS_XIA_BAN_CHANG) {
                        match.isTiming = true;
                        // 设置半场比分
                        if (match.status == Match.ZQ_STATUS_SHANG_BAN_CHANG) {
                            // During SHANG_BAN_CHANG the half score follows the live score, so hs1
                            // and hs2 stop changing once the status moves on.
                            match.hs1 = change.s1 > -1 ? change.s1 : match.hs1;
                            match.hs2 = change.s2 > -1 ? change.s2 : match.hs2;
                        }
                    } else {
                        match.isTiming = false;
                    }

                    // 需要排序
                    if (match.status < 0) {
                        // Any negative status after the merge requests a status re-sort of the
                        // whole list after the loop.
                        reorder = true;
                    }

                    // 设置比分
                    match.s1 = change.s1 > -1 ? change.s1 : match.s1;
                    // Merged after changeType and the half score are worked out, which both
                    // compare against the old values.
                    match.s2 = change.s2 > -1 ? change.s2 : match.s2;

                    // 进球了处理进球信息
                    if (change.s1 > -1 || change.s2 > -1) {
                        // Any score field in the change selects the match. goals is 1 whenever s1
                        // is present, and 2 only when just s2 is.
                        match.isSelected = true;
                        if (change.s1 > -1) {
                            // 主队进球
                            match.goals = 1;
                        } else {
                            // 客队进球
                            match.goals = 2;
                        }
                    }

                    // 设置红牌
                    match.red1 = change.red1 > -1 ? change.red1 : match.red1;
                    // 黄牌
                    match.yellow1 = change.yellow1 > -1 ? change.yellow1
                            : match.yellow1;
                    // 设置红牌
                    match.red2 = change.red2 > -1 ? change.red2 : match.red2;
                    // 黄牌
                    match.yellow2 = change.yellow2 > -1 ? change.yellow2
                            : match.yellow2;

                    // 设置PK
                    match.pk = change.pk > -100 ? change.pk : match.pk;

                    // 更改时间
                    match.ks = change.ks > 0 ? change.ks : match.ks;

                    // 定时器开始时间
                    match.tSeconds = change.tSeconds > 0 ? change.tSeconds
                            : match.tSeconds;

                    // 比分变化显示提示信息
                    if (changeType > 0) {
                        // An alert fires only if the match is in the adapter's current filtered
                        // list, so a match filtered out of view gives no sound, vibration or tip.
                        if (mCurrentAction == ACTION_FIFA
                                || mCurrentAction == ACTION_GUNQIU) {
                            List<League> leagueList = mZoudiAllAdapter.getList();
                            for (League league : leagueList) {
                                for (Match obj : league.child) {
                                    if (obj.id == match.id) {
                                        remindUser(match, changeType);
                                    }
                                }
                            }
                        } else {
                            for (Match obj : mAdapter.getList()) {
                                if (obj.id == match.id) {
                                    remindUser(match, changeType);
                                }
                            }
                        }
                    }
                    // Re-derives texts and colors after merging, so styling matches the new status
                    // and score.
                    handleZqMatch(match);
                }
                // Every running match advances its clock on each notify, whether or not it had a
                // change.
                if (match.isTiming) {
                    // 计算进行的时间
                    handleZqTime(match, ImmediateService.getRequestTime());
                }
            }

            // 需要排序
            if (reorder) {
                // Re-sorts by status alone. The stable sort keeps the previous time or league
                // order within each status group, and the adapter's list is then rebuilt from the
                // result.
                Collections.sort(mMatchList, new ZQSort(ORDER_BY_STATUS));
                if (mCurrentAction == ACTION_FIFA
                        || mCurrentAction == ACTION_GUNQIU) {
                    List<League> filterData = getFilterLeague();
                    mZoudiAllAdapter.setList(filterData);
                } else {
                    mAdapter.setList(getDataByFilter());
                }
            }
        } else {
            // Same per-match reset and clock advance as the data branch, for notifications that
            // carry no changes.
            for (Match match : mMatchList) {
                match.isSelected = false;
                if (match.isTiming) {
                    // 计算进行的时间
                    handleZqTime(match, ImmediateService.getRequestTime());
                }
            }
        }
    }

    /**
     * 获取闹钟信息
     */
    private void getAlarm() {
        // Marks matches whose id is in the bifen_alarm preference and collects the ids still
        // present. For example, a saved 5#9 with list ids 9 and 11 becomes 9.
        String alarmInfo = "#"
                + PrefUtil.getBifenPref(mContext).getString(
                        "bifen_alarm", "") + "#";
        String tempAlarmInfo = "";
        for (Match match : mMatchList) {
            if (alarmInfo.contains("#" + match.id + "#")) {
                match.isSetAlarm = true;
                tempAlarmInfo += match.id + "#";
            }
        }
        if (tempAlarmInfo.length() > 0) {
            tempAlarmInfo = tempAlarmInfo.substring(0,
                    tempAlarmInfo.length() - 1);
        }

        // Pruning is limited to module 0's ALL view; in the other views the preference is read but
        // left as it is.
        if (AppContext.BIFEN_MODULE == 0
                && mCurrentAction == ACTION_ALL) {
            PrefUtil.saveBifenPref(mContext, "bifen_alarm",
                    tempAlarmInfo);
        }
    }

    /**
     * 获取关注信息
     */
    private void getConcern() {
        // Recounted from scratch on every filter pass, so the badge shows concerned matches in the
        // current list.
        mConcernCount = 0;
        String myConcernInfo = "";
        // Module 0 and module 1 keep separate concern id strings in bifen_myconcern and
        // bifen_mylqconcern.
        if (AppContext.BIFEN_MODULE == 0) {
            myConcernInfo = "#"
                    + PrefUtil.getBifenPref(mContext).getString(
                            "bifen_myconcern", "") + "#";
        } else {
            myConcernInfo = "#"
                    + PrefUtil.getBifenPref(mContext).getString(
                            "bifen_mylqconcern", "") + "#";
        }
        String tempmyConcernInfo = "";
        for (Match match : mMatchList) {
            if (myConcernInfo.contains("#" + match.id + "#")) {
                match.isConcern = true;
                tempmyConcernInfo += match.id + "#";
                mConcernCount++;
            }
        }
        if (tempmyConcernInfo.length() > 0) {
            tempmyConcernInfo = tempmyConcernInfo.substring(0,
                    tempmyConcernInfo.length() - 1);
        }

        // Module 0 prunes the saved ids only in its ALL view. Module 1 rewrites them in every
        // view.
        if (AppContext.BIFEN_MODULE == 0) {
            if (mCurrentAction == ACTION_ALL) {
                PrefUtil.saveBifenPref(mContext, "bifen_myconcern",
                        tempmyConcernInfo);
            }
        } else {
            // 不区分动作
            PrefUtil.saveBifenPref(mContext, "bifen_mylqconcern",
                    tempmyConcernInfo);
        }

        // A plus of 0 only redraws the badge with the count just computed.
        updateConcernTag(0);
    }

    /**
     * Static, with the count and text view held in static fields, so it can be called without an
     * instance. It relies on onCreate having set mConcernCountText; a count of 0 or below hides
     * the badge.
     */
    public static void updateConcernTag(int plus) {
        mConcernCount += plus;

        if (mConcernCount > 0) {
            mConcernCountText.setVisibility(View.VISIBLE);
            mConcernCountText.setText(String.valueOf(mConcernCount));
        } else {
            mConcernCountText.setVisibility(View.GONE);
        }
    }

    /**
     * e uses the changeType codes from handleZqChange: 1 and 2 use the goal settings, 3 and 4 the
     * red card settings, each with separate sound, vibration and tip switches.
     */
    private void remindUser(Match match, int e) {
        boolean isCall = true;
        // With BIFEN_PROMPT_CONCERN on, only matches marked isConcern trigger alerts.
        if (AppContext.BIFEN_PROMPT_CONCERN) {
            isCall = match.isConcern;
        }
        if (isCall) {
            if (e == 1 || e == 2) {
                // 进球
                if (AppContext.BIFEN_GOALS_VOICE) {
                    APPUtils.playGoalsMedia(mContext);
                }
                if (AppContext.BIFEN_GOALS_VIBRATION) {
                    APPUtils.vibrate(mContext);
                }
                if (AppContext.BIFEN_GOALS_POP) {
                    showRealTimeTips(match, e);
                }
            } else if (e == 3 || e == 4) {
                // 红牌
                if (AppContext.BIFEN_REDCARD_VOICE) {
                    APPUtils.playRedcardMedia(mContext);
                }
                if (AppContext.BIFEN_REDCARD_VIBRATION) {
                    APPUtils.vibrate(mContext);
                }
                if (AppContext.BIFEN_REDCARD_POP) {
                    showRealTimeTips(match, e);
                }
            }
        }
    }

    /**
     * 显示实时比分提示
     * 
     * @param match
     * @param e
     */
    private void showRealTimeTips(final Match match, int e) {
        try {
            // Recorded before the delayed hide is posted, so only the latest tip's timer may close
            // the bar.
            mLastTipsId = match.id;
            mTipsLayout.setVisibility(View.VISIBLE);

            // The league name is looked up once through the module's DAO and cached on the match.
            // An unknown league becomes an empty string, so later tips skip the lookup.
            if (match.league == null) {
                // 设置联赛名称
                League league = null;
                if (mCurrentModule == 0) {
                    BifenLeagueDAO dao = new BifenLeagueDAO(mContext);
                    league = dao.find(match.lsid);
                } else {
                    BifenLqLeagueDAO dao = new BifenLqLeagueDAO(mContext);
                    league = dao.find(match.lsid);
                }
                match.league = league == null ? "" : league.name;
            }
            mTipsLeagueText.setText(match.league);
            mTipsTimeText.setText(match.tMinuteText);
            mTipsT1Text.setText(match.t1);
            mTipsT2Text.setText(match.t2);

            // The icon marks the side that changed. The counts show scores for e 1 or 2 and red
            // cards for 3 or 4.
            if (e == 1) {
                mTipsT1View.setBackgroundResource(R.drawable.fenxi_sj_0);
                mTipsT2View.setBackgroundResource(android.R.color.transparent);
                mTipsCount1Text.setText(String.valueOf(match.s1));
                mTipsCount2Text.setText(String.valueOf(match.s2));
            } else if (e == 2) {
                mTipsT1View.setBackgroundResource(android.R.color.transparent);
                mTipsT2View.setBackgroundResource(R.drawable.fenxi_sj_0);
                mTipsCount1Text.setText(String.valueOf(match.s1));
                mTipsCount2Text.setText(String.valueOf(match.s2));
            } else if (e == 3) {
                mTipsT1View.setBackgroundResource(R.drawable.redcard);
                mTipsT2View.setBackgroundResource(android.R.color.transparent);
                mTipsCount1Text.setText(String.valueOf(match.red1));
                mTipsCount2Text.setText(String.valueOf(match.red2));
            } else if (e == 4) {
                mTipsT1View.setBackgroundResource(android.R.color.transparent);
                mTipsT2View.setBackgroundResource(R.drawable.redcard);
                mTipsCount1Text.setText(String.valueOf(match.red1));
                mTipsCount2Text.setText(String.valueOf(match.red2));
            }

            // 定时器关闭
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Hides only if this match is still the last tip shown, so a newer tip keeps
                    // its full 30 seconds.
                    if (mLastTipsId == match.id) {
                        handler.sendMessage(new Message());
                    }
                }
            }, 30000);
        } catch (Exception ex) {
            Log.i("error", "弹窗出错了");
        }
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs there and may touch
     * views. Any message it receives hides the tip bar.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTipsLayout.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };

    /**
     * Chosen once at construction from BOTI_MODE_SUN_NIGHT, using night_ drawables when the flag
     * is false, the same rule as the layout choice in onCreate.
     */
    private int mUp = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_red
            : R.drawable.night_setbar_bg_red;
    private int mDown = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_green
            : R.drawable.night_setbar_bg_green;
    private int mUnChanging = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white
            : R.drawable.night_setbar_bg_white;

    /**
     * 处理赔率变化
     */
    private void handleOddsChange(List<RealIndex> changeDataList) {
        // Every color and PK-changed flag is reset for every match before merging, so a highlight
        // lasts one update. A match without odds is skipped.
        Map<Integer, RealIndex> changeMap = new HashMap<Integer, RealIndex>();
        // Indexes changes by odds id; a later entry with the same id replaces an earlier one.
        for (RealIndex change : changeDataList) {
            changeMap.put(change.id, change);
        }

        for (Match match : mMatchList) {
            RealIndex realindex = match.realindex;
            if (realindex == null) {
                continue;
            }
            // The four PK change flags are cleared for every match with odds before the change map
            // is checked.
            realindex.isYAPKChangeDS = false;
            realindex.isDXPKChangeDS = false;

            realindex.isYAPKChange = false;
            realindex.isDXPKChange = false;

            realindex.houBg = mUnChanging;
            realindex.gouBg = mUnChanging;
            realindex.pouBg = mUnChanging;

            realindex.hyaBg = mUnChanging;
            realindex.gyaBg = mUnChanging;

            realindex.hdxBg = mUnChanging;
            realindex.gdxBg = mUnChanging;

            // Changes are matched by realindex.id, not by match id.
            if (changeMap.containsKey(realindex.id)) {
                RealIndex changeData = changeMap.get(realindex.id);
                // The three F flags are only ever set to true from a change here. They are cleared
                // below when the matching non-DS odds arrive.
                if (changeData.isOPF) {
                    realindex.isOPF = changeData.isOPF;
                }
                if (changeData.isRQF) {
                    realindex.isRQF = changeData.isRQF;
                }
                if (changeData.isDXF) {
                    realindex.isDXF = changeData.isDXF;
                }

                // A positive value counts as present: a rise sets mUp, a fall mDown and no change
                // mUnChanging. For example, 1.90 to 2.05 is a rise.
                if (changeData.houOddsDS > 0) {
                    realindex.houBg = changeData.houOddsDS > realindex.houOddsDS ? mUp
                            : changeData.houOddsDS < realindex.houOddsDS ? mDown
                                    : mUnChanging;
                    realindex.houOddsDS = changeData.houOddsDS;
                }
                if (changeData.gouOddsDS > 0) {
                    realindex.gouBg = changeData.gouOddsDS > realindex.gouOddsDS ? mUp
                            : changeData.gouOddsDS < realindex.gouOddsDS ? mDown
                                    : mUnChanging;
                    realindex.gouOddsDS = changeData.gouOddsDS;
                }
                if (changeData.pouOddsDS > 0) {
                    realindex.pouBg = changeData.pouOddsDS > realindex.pouOddsDS ? mUp
                            : changeData.pouOddsDS < realindex.pouOddsDS ? mDown
                                    : mUnChanging;
                    realindex.pouOddsDS = changeData.pouOddsDS;
                }

                // An empty string means no line in the change. Otherwise the flag records whether
                // the new line text differs from the stored one.
                if (!"".equals(changeData.yaPKDS)) {
                    realindex.isYAPKChangeDS = !realindex.yaPKDS
                            .equals(changeData.yaPKDS);
                    realindex.yaPKDS = changeData.yaPKDS;
                }
                if (changeData.hyaOddsDS > 0) {
                    realindex.hyaBg = changeData.hyaOddsDS > realindex.hyaOddsDS ? mUp
                            : changeData.hyaOddsDS < realindex.hyaOddsDS ? mDown
                                    : mUnChanging;
                    realindex.hyaOddsDS = changeData.hyaOddsDS;
                }
                if (changeData.gyaOddsDS > 0) {
                    realindex.gyaBg = changeData.gyaOddsDS > realindex.gyaOddsDS ? mUp
                            : changeData.gyaOddsDS < realindex.gyaOddsDS ? mDown
                                    : mUnChanging;
                    realindex.gyaOddsDS = changeData.gyaOddsDS;
                }

                if (!"".equals(changeData.dxPKDS)) {
                    realindex.isDXPKChangeDS = !realindex.dxPKDS
                            .equals(changeData.dxPKDS);
                    realindex.dxPKDS = changeData.dxPKDS;
                }
                if (changeData.hdxOddsDS > 0) {
                    realindex.hdxBg = changeData.hdxOddsDS > realindex.hdxOddsDS ? mUp
                            : changeData.hdxOddsDS < realindex.hdxOddsDS ? mDown
                                    : mUnChanging;
                    realindex.hdxOddsDS = changeData.hdxOddsDS;
                }
                if (changeData.gdxOddsDS > 0) {
                    realindex.gdxBg = changeData.gdxOddsDS > realindex.gdxOddsDS ? mUp
                            : changeData.gdxOddsDS < realindex.gdxOddsDS ? mDown
                                    : mUnChanging;
                    realindex.gdxOddsDS = changeData.gdxOddsDS;
                }

                // 临时数据变化
                if (changeData.houOdds > 0) {
                    // These checks run after the DS ones and overwrite the same background fields,
                    // so when both values arrive the non-DS move decides the color.
                    realindex.houBg = changeData.houOdds > realindex.houOdds ? mUp
                            : changeData.houOdds < realindex.houOdds ? mDown
                                    : mUnChanging;
                    realindex.houOdds = changeData.houOdds;
                    // A new houOdds clears isOPF, as hyaOdds clears isRQF and hdxOdds clears isDXF
                    // below.
                    realindex.isOPF = false;
                }
                if (changeData.gouOdds > 0) {
                    realindex.gouBg = changeData.gouOdds > realindex.gouOdds ? mUp
                            : changeData.gouOdds < realindex.gouOdds ? mDown
                                    : mUnChanging;
                    realindex.gouOdds = changeData.gouOdds;
                }
                if (changeData.pouOdds > 0) {
                    realindex.pouBg = changeData.pouOdds > realindex.pouOdds ? mUp
                            : changeData.pouOdds < realindex.pouOdds ? mDown
                                    : mUnChanging;
                    realindex.pouOdds = changeData.pouOdds;
                }

                if (!"".equals(changeData.yaPK)) {
                    realindex.isYAPKChange = !realindex.yaPK
                            .equals(changeData.yaPK);
                    realindex.yaPK = changeData.yaPK;
                }
                if (changeData.hyaOdds > 0) {
                    realindex.hyaBg = changeData.hyaOdds > realindex.hyaOdds ? mUp
                            : changeData.hyaOdds < realindex.hyaOdds ? mDown
                                    : mUnChanging;
                    realindex.hyaOdds = changeData.hyaOdds;
                    realindex.isRQF = false;
                }
                if (changeData.gyaOdds > 0) {
                    realindex.gyaBg = changeData.gyaOdds > realindex.gyaOdds ? mUp
                            : changeData.gyaOdds < realindex.gyaOdds ? mDown
                                    : mUnChanging;
                    realindex.gyaOdds = changeData.gyaOdds;
                }

                if (!"".equals(changeData.dxPK)) {
                    realindex.isDXPKChange = !realindex.dxPK
                            .equals(changeData.dxPK);
                    realindex.dxPK = changeData.dxPK;
                }
                if (changeData.hdxOdds > 0) {
                    realindex.hdxBg = changeData.hdxOdds > realindex.hdxOdds ? mUp
                            : changeData.hdxOdds < realindex.hdxOdds ? mDown
                                    : mUnChanging;
                    realindex.hdxOdds = changeData.hdxOdds;
                    realindex.isDXF = false;
                }
                if (changeData.gdxOdds > 0) {
                    realindex.gdxBg = changeData.gdxOdds > realindex.gdxOdds ? mUp
                            : changeData.gdxOdds < realindex.gdxOdds ? mDown
                                    : mUnChanging;
                    realindex.gdxOdds = changeData.gdxOdds;
                }
            }
        }
    }

    /**
     * 处理更改的数据
     * 
     * @param intent
     */
    @SuppressWarnings("unchecked")
    private void handleLqChange(Intent intent) {
        // These are color resources, unlike the drawables handleOddsChange uses for its
        // highlights.
        int up = R.color.odds_up;
        int down = R.color.odds_down;
        int changing = R.color.changing;
        int unChanging = android.R.color.transparent;

        if (intent.hasExtra("data")) {
            List<Change> data = (ArrayList<Change>) intent.getSerializableExtra("data");
            // 将变化数据封装成Map
            Map<Integer, Change> dataMap = new HashMap<Integer, Change>();
            for (Change change : data) {
                dataMap.put(change.id, change);
            }

            boolean reorder = false;

            for (Match match : mMatchList) {
                // Every match's highlight colors reset on each update, so a change stays
                // highlighted for one update.
                match.odds1Color = match.odds2Color = match.lqpkColor = match.s1Color = match.s2Color = unChanging;

                if (dataMap.containsKey(match.id)) {
                    Change change = dataMap.get(match.id);

                    // 需要排序
                    if (change.status != null) {
                        // Only a status present in the change can request a re-sort, and only when
                        // it is negative.
                        match.status = StringUtil.toInt(change.status);
                        if (match.status < 0) {
                            reorder = true;
                        }
                    }

                    match.remainingTime = change.remainingTime != null ? change.remainingTime
                            : match.remainingTime;
                    match.ks = change.ks > 0 ? change.ks : match.ks;

                    // Only a rise colors the score; a lower value is still stored.
                    if (change.s1 > -1) {
                        if (change.s1 > match.s1) {
                            match.s1Color = changing;
                        }
                        match.s1 = change.s1;
                    }
                    if (change.s2 > -1) {
                        if (change.s2 > match.s2) {
                            match.s2Color = changing;
                        }
                        match.s2 = change.s2;
                    }
                    // Any lqpk present is highlighted, even when it equals the stored value.
                    if (change.lqpk != null) {
                        match.lqpkColor = changing;
                        match.lqpk = change.lqpk;
                    }
                    if (change.odds1 > 0) {
                        // odds1Color becomes up when the new value is lower than the old and down
                        // when it is higher. For example, 1.80 to 1.70 gives up.
                        match.odds1Color = match.odds1 > change.odds1 ? up
                                : match.odds1 < change.odds1 ? down : unChanging;
                        match.odds1 = change.odds1;
                    }
                    if (change.odds2 > 0) {
                        match.odds2Color = match.odds2 > change.odds2 ? up
                                : match.odds2 < change.odds2 ? down : unChanging;
                        match.odds2 = change.odds2;
                    }
                    // Copied whether or not the change carries a msg, so a change without one
                    // replaces the previous message with its own value.
                    match.msg = change.msg;

                    handleLqMatch(match);
                }

            }

            // 需要排序
            if (reorder) {
                // Uses ZQSort's status order, which matches LQSort's status rule.
                Collections.sort(mMatchList, new ZQSort(ORDER_BY_STATUS));
                mAdapter.setList(getDataByFilter());
            }
            // Called on every notify with data, so the color resets above reach the screen even
            // when nothing was re-sorted.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理篮球比赛数据
     * 
     * @param match
     */
    public void handleLqMatch(Match match) {
        // 设置比赛状态
        if (BiFenUtils.getMatchStatus(mContext).containsKey(match.status)) {
            match.statusText = BiFenUtils.getMatchStatus(mContext).get(
                    match.status);
        }

        // Only status and score colors are set here. Unlisted statuses keep their colors, and
        // scoreColor changes only for finished and in-play statuses.
        switch (match.status) {
        case Match.LQ_STATUS_DAI_DING:
        case Match.LQ_STATUS_YAO_ZHAN:
        case Match.LQ_STATUS_TUI_CHI:
        case Match.LQ_STATUS_QU_XIAO:
        case Match.LQ_STATUS_ZHONG_DUAN:
            // 状态字体红色
            match.statusColor = R.color.red;
            break;
        case Match.LQ_STATUS_WAN_CHANG:
            // 状态字体红色
            match.statusColor = R.color.red;
            // 比分字体红色
            match.scoreColor = R.color.red;
            break;
        case Match.LQ_STATUS_WEI_KAI:
            // 状态字体灰色
            match.statusColor = R.color.gray;
            break;
        case Match.LQ_STATUS_JIE_1_START:
        case Match.LQ_STATUS_JIE_1_END:
        case Match.LQ_STATUS_JIE_2_START:
        case Match.LQ_STATUS_JIE_2_END:
        case Match.LQ_STATUS_JIE_3_START:
        case Match.LQ_STATUS_JIE_3_END:
        case Match.LQ_STATUS_JIE_4_START:
        case Match.LQ_STATUS_JIE_4_END:
        case Match.LQ_STATUS_JIA:
            // 状态字体红色
            match.statusColor = R.color.red;
            // 比分字体绿色
            match.scoreColor = R.color.light_green;
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNotify(Intent intent) {
        try {
            // 动作类型
            String actionType = intent.getStringExtra("action_type");
            // Defaults to 0 when the intent has no currentModule, so such changes apply only while
            // module 0 is shown.
            int moduleInChange = intent.getIntExtra("currentModule", 0);

            // Saves the outgoing view's filter first, then flips the global module, stores it
            // under module and reinitializes, which clears isCanNotify until the new load
            // finishes.
            if ("changeModule".equals(actionType)) {
                // 改变模块
                if (AppContext.BIFEN_MODULE == 1) {
                    saveFilterInfo();
                    AppContext.BIFEN_MODULE = 0;
                    mCurrentModule = 0;
                    PrefUtil.saveBifenPref(mContext, "module",
                            mCurrentModule);
                    initByModule();
                } else {
                    saveFilterInfo();
                    AppContext.BIFEN_MODULE = 1;
                    mCurrentModule = 1;
                    PrefUtil.saveBifenPref(mContext, "module",
                            mCurrentModule);
                    initByModule();
                }
            } else if ("reload".equals(actionType)) {
                // Same choice as initByModule: the grouped views load directly with progress
                // shown, and the flat view goes through setReload.
                if (mCurrentAction == ACTION_FIFA
                        || mCurrentAction == ACTION_GUNQIU) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                    new MyTask().execute();
                } else {
                    mPullRefreshListView.setReload();
                }
            } else if ("filter".equals(actionType)) {
                // The incoming string goes into the current view's slot together with
                // mCurrentFilter. setFilterInfo then reads it back and setList redraws.
                String filterInfo = intent.getStringExtra("filter");
                if (AppContext.BIFEN_MODULE == 0) {
                    if (mCurrentAction == ACTION_FIFA) {
                        mFifaCurrentFilter = mCurrentFilter;
                        mFifaFilterInfo = filterInfo;
                    } else {
                        mZqCurrentFilter = mCurrentFilter;
                        mZqFilterInfo = filterInfo;
                    }
                } else {
                    mLqCurrentFilter = mCurrentFilter;
                    mLqFilterInfo = filterInfo;
                }
                setFilterInfo();

                setList();
            } else {
                // Change intents apply only after a successful load and only when they were built
                // for the module on screen.
                if (isCanNotify && mCurrentModule == moduleInChange) {
                    if (mCurrentModule == 0) {
                        if (mCurrentAction == ACTION_FIFA
                                || mCurrentAction == ACTION_GUNQIU) {
                            // 足彩即时比分可用
                            handleZqChange(intent);

                            // Odds updates are merged only in the grouped views of module 0.
                            if (intent.hasExtra("odds")) {
                                List<RealIndex> odds = (ArrayList<RealIndex>) intent.getSerializableExtra("odds");
                                handleOddsChange(odds);
                            }

                            mZoudiAllAdapter.notifyDataSetChanged();
                        } else {
                            // 足彩即时比分可用
                            handleZqChange(intent);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // 篮球即时比分可用
                        handleLqChange(intent);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during merging is logged, and the list keeps whatever partial updates
            // were applied before it.
            Log.i("error", "即时比分变化出错了");
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so a MyTask finishing later skips startService.
        mDestroyed = true;
        stopService(new Intent(mContext, ImmediateService.class));
        // Removes the registration only if it still points to this instance, so a newer instance
        // that registered meanwhile stays registered.
        if (AppReceiver.ehMap.get(AppReceiver.BF_HOME_ACTIVITY) == this) {
            AppReceiver.ehMap.remove(AppReceiver.BF_HOME_ACTIVITY);
        }

        super.onDestroy();
    }
}
