/*
 * Shows real-time index rows grouped under leagues in an expandable list, loads them from the
 * server with an AsyncTask, and then keeps them current through intents delivered to onNotify.
 * Tab, bottom-button and filter clicks set the static selection fields mCurrentTab, mCurrentAction
 * and mCurrentFilter, run the matching reset method to update highlights and visibility, and start
 * a new MyTask. MyTask builds mParams from those fields, fetches leagues, rows and server time,
 * rebuilds the adapter, and starts RealIndexService with the same parameters. onNotify then either
 * reloads, applies a league filter, or drops started matches and merges changed values through
 * changeData, which marks each changed value with an up, down or unchanged background.
 * mParentDataList holds the group rows, and mChildDataList holds the flattened children of the
 * groups currently shown, which changeData edits in place.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.SlidingActivity;
import com.renvizo.app.core.AppReceiver;
import com.renvizo.app.function.ActionLisenter;
import com.renvizo.app.model.League;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.MultiDirectionSlidingDrawer;
import com.renvizo.app.widget.PopupMenu;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.adapter.RealIndexAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.bifen.function.RealIndexService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AppReceiver.EventHandler so that intents routed to the key ZS_REALINDEX_FRAGMENT
 * arrive in onNotify; registration happens in onCreateView and ends in onDestroy.
 */
public class RealindexFragment extends Fragment implements AppReceiver.EventHandler {
	// 联赛列表
	private ArrayList<League> mLeagueList = new ArrayList<League>();
	// 及时指数
	private List<RealIndex> mParentDataList = new ArrayList<RealIndex>();

	/**
	 * Flattened children of the filtered groups, rebuilt by handleData. Java lists hold
	 * references, so these are the same objects the adapter shows, and changeData's in-place edits
	 * appear after notifyDataSetChanged.
	 */
	private List<RealIndex> mChildDataList = new ArrayList<RealIndex>();

	private Activity mContext;
	/**
	 * Copied from AppContext.BIFEN_MODULE in initByModule; doInBackground sends the selected tab
	 * as the request type when this is 0, and TAB_LQSB otherwise.
	 */
	public static int mCurrentModule = 0;
	/**
	 * League ids joined by '#', as matched in getFilterData; an empty string means no filter.
	 * onPreExecute clears it, so every full load starts unfiltered.
	 */
	private String mFilterInfo = "";

	private TextView mHeadTitle;
	private LinearLayout mProgressLayout;

	private EmptyView mEmptyView;
	/**
	 * Server time from the last load; delExpired adds RealIndexService's cumulative time to it to
	 * decide which matches have started.
	 */
	private long mCurrentTime;
	/**
	 * Cleared in onPreExecute and set when doInBackground throws; onPostExecute reads it to show
	 * the reload state.
	 */
	private boolean mError;
	/**
	 * Set in onDestroy so that a task finishing later does not start the refresh service again.
	 */
	private boolean mDestroyed;
	private ExpandableListView mExpandableListView;

	private MultiDirectionSlidingDrawer mSlidingDrawer;
	private ImageView mDropdownView;

	private final static int FILTER_DS = 0;
	private final static int FILTER_ZC = 1;
	private TextView filterDsText, filterZcText;
	private TextView mCurrentText;
	/**
	 * Static, so the choice outlives this fragment instance; btnReset always puts it back to
	 * FILTER_DS.
	 */
	private static int mCurrentFilter = FILTER_DS;

	// 底部按钮
	private final static int ACTION_ALL = 0;
	/**
	 * Action ids are passed to the adapter as its view type and mapped to a request mode in
	 * doInBackground.
	 */
	private final static int ACTION_BQC = 1;
	private final static int ACTION_RQS = 2;
	private final static int ACTION_BD = 3;
	/**
	 * Static like mCurrentFilter; tabReset resets it to ACTION_ALL.
	 */
	private static int mCurrentAction = ACTION_ALL;

	/**
	 * Tab strings are sent as the request type and as the adapter's company; TAB_LQSB is only sent
	 * when mCurrentModule is not 0.
	 */
	private final static String TAB_SB = "sb";
	private final static String TAB_AM = "aomen";
	private final static String TAB_LJ = "lj";
	private final static String TAB_BET365 = "bet365";
	private final static String TAB_LB = "lb";
	private final static String TAB_LQSB = "lqsb";

	/**
	 * Static, so it survives recreation, but initByModule always resets it to TAB_SB.
	 */
	private static String mCurrentTab = TAB_SB;

	private TabButton mBtnAll, mBtnBqc, mBtnRqs, mBtnBd, mBtnFilter;
	private TabButton mBtnSBG;
	private RealIndexAdapter mAdapter;

	private TextView mTabSBText, mTabAMText, mTabLJText, mTabLBText, mTabBet365Text;

	/**
	 * One instance is reused for every load: doInBackground overwrites type and mode, and
	 * onPostExecute passes it to the service intent.
	 */
	private URLs mParams = new URLs();

	/**
	 * Shared by tabs, bottom buttons, filter texts, the drawer and the head title. Most cases set
	 * a selection field, call the matching reset to update highlights, then reload, so the UI
	 * always agrees with what doInBackground reads.
	 */
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sbg:
				Intent gqIntent = new Intent(mContext, ZoudiActivity.class);
				APPUtils.startActivity(mContext, gqIntent);
				break;
			// btnReset also forces FILTER_DS, so switching the bottom action always loads with the
			// DS filter.
			case R.id.btn_all:
				mCurrentAction = ACTION_ALL;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btn_bqc:
				mCurrentAction = ACTION_BQC;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btn_rqs:
				mCurrentAction = ACTION_RQS;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btn_bd:
				mCurrentAction = ACTION_BD;
				btnReset();
				new MyTask().execute();
				break;
			// Hands the current filter string and league list to MatchFilterActivity, tagged with
			// action_type "filter". onNotify's "filter" branch reads a string extra under the same
			// "filter" key.
			case R.id.btn_filter:
				ArrayList<Integer> leagueIds = new ArrayList<Integer>();
				for (RealIndex realindex : mParentDataList) {
					leagueIds.add(realindex.lsid);
				}
				Intent intent = new Intent(mContext, MatchFilterActivity.class);
				intent.putExtra("filter", mFilterInfo);
				intent.putExtra("obj", mLeagueList);
				intent.putExtra("action_type", "filter");
				intent.setAction("com.renvizo.broadcast.zs.fragment.notify");
				APPUtils.startActivity(mContext, intent);
				break;
			// Builds a two-entry popup. Each entry is checked when it matches the current module;
			// picking the other module flips AppContext.BIFEN_MODULE, retitles the header and
			// reloads through initByModule, while picking the current one only dismisses the menu.
			case R.id.head_title_text:
				final PopupMenu headMenu = new PopupMenu(mContext);
				List<MenuEntry> moduleList = new ArrayList<MenuEntry>();
				moduleList.add(new MenuEntry(null, R.string.bf_popmenu_football, AppContext.BIFEN_MODULE == 0, new ActionLisenter() {
					@Override
					public void performAction() {
						if (AppContext.BIFEN_MODULE == 1) {
							AppContext.BIFEN_MODULE = 0;
							mHeadTitle.setText(R.string.zs_headtitle_football);
							initByModule();
						}
						headMenu.dismiss();
					}
				}));
				moduleList.add(new MenuEntry(null, R.string.bf_popmenu_basketball, AppContext.BIFEN_MODULE == 1, new ActionLisenter() {
					@Override
					public void performAction() {
						if (AppContext.BIFEN_MODULE == 0) {
							AppContext.BIFEN_MODULE = 1;
							mHeadTitle.setText(R.string.zs_headtitle_basketball);
							initByModule();
						}
						headMenu.dismiss();
					}
				}));
				headMenu.setmList(moduleList);
				// Each row forwards to its MenuEntry's listener; entries without one are ignored.
				headMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ActionLisenter listener = ((MenuEntry) parent.getAdapter().getItem(position)).listener;
						if (listener != null) {
							listener.performAction();
						}
					}
				});
				headMenu.showAsDropDown(v);
				break;
			// Filter switches only run filterReset, so the selected tab and action are kept while
			// the mode suffix changes.
			case R.id.filter_ds_text:
				mCurrentFilter = FILTER_DS;
				filterReset();
				new MyTask().execute();
				break;
			case R.id.filter_zc_text:
				mCurrentFilter = FILTER_ZC;
				filterReset();
				new MyTask().execute();
				break;
			// tabReset also resets the action to ALL and the filter to DS before the reload.
			case R.id.tab_sb_text:
				mCurrentTab = TAB_SB;
				tabReset();
				new MyTask().execute();
				break;
			case R.id.tab_am_text:
				mCurrentTab = TAB_AM;
				tabReset();
				new MyTask().execute();
				break;
			case R.id.tab_lj_text:
				mCurrentTab = TAB_LJ;
				tabReset();
				new MyTask().execute();
				break;
			case R.id.tab_bet365_text:
				mCurrentTab = TAB_BET365;
				tabReset();
				new MyTask().execute();
				break;
			case R.id.tab_lb_text:
				mCurrentTab = TAB_LB;
				tabReset();
				new MyTask().execute();
				break;
			}
		}
	};

	/**
	 * Day or night drawables are picked when the fragment object is created. changeData assigns
	 * these to the per-value background fields.
	 */
	private int mUp = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_red : R.drawable.night_setbar_bg_red;
	private int mDown = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_green : R.drawable.night_setbar_bg_green;
	private int mUnChanging = AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.setbar_bg_white : R.drawable.night_setbar_bg_white;
	// 为了判断是否继续更新颜色
	private int mOldChangeSize = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// The layout variant follows the day/night flag, and both variants must contain every id
		// looked up below.
		View mView = inflater.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_realindex_layout : R.layout.night_bf_realindex_layout, null);

		mProgressLayout = (LinearLayout) mView.findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) mView.findViewById(android.R.id.empty);

		initHead(mView);

		final View listOffsetView = mView.findViewById(R.id.list_offset);
		mDropdownView = (ImageView) mView.findViewById(R.id.dropdown_view);
		mSlidingDrawer = (MultiDirectionSlidingDrawer) mView.findViewById(R.id.drawer);
		mSlidingDrawer.setOnClickListener(mOnMyClickListener);
		// Opening the drawer shows list_offset and flips the arrow up; closing hides it and flips
		// the arrow down.
		mSlidingDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				listOffsetView.setVisibility(View.GONE);
				mDropdownView.setBackgroundResource(R.drawable.filterbararrow_down);
			}
		});
		mSlidingDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				listOffsetView.setVisibility(View.VISIBLE);
				mDropdownView.setBackgroundResource(R.drawable.filterbararrow_up);
			}
		});

		mCurrentText = (TextView) mView.findViewById(R.id.current_text);

		filterDsText = (TextView) mView.findViewById(R.id.filter_ds_text);
		filterZcText = (TextView) mView.findViewById(R.id.filter_zc_text);
		filterDsText.setOnClickListener(mOnMyClickListener);
		filterZcText.setOnClickListener(mOnMyClickListener);

		mExpandableListView = (ExpandableListView) mView.findViewById(R.id.expandable_list);
		mExpandableListView.setVisibility(View.VISIBLE);

		mBtnSBG = (TabButton) mView.findViewById(R.id.btn_sbg);
		mBtnAll = (TabButton) mView.findViewById(R.id.btn_all);
		mBtnBqc = (TabButton) mView.findViewById(R.id.btn_bqc);
		mBtnRqs = (TabButton) mView.findViewById(R.id.btn_rqs);
		mBtnBd = (TabButton) mView.findViewById(R.id.btn_bd);
		mBtnFilter = (TabButton) mView.findViewById(R.id.btn_filter);

		mBtnSBG.setOnClickListener(mOnMyClickListener);
		mBtnAll.setOnClickListener(mOnMyClickListener);
		mBtnBqc.setOnClickListener(mOnMyClickListener);
		mBtnRqs.setOnClickListener(mOnMyClickListener);
		mBtnBd.setOnClickListener(mOnMyClickListener);
		mBtnFilter.setOnClickListener(mOnMyClickListener);

		mTabSBText = (TextView) mView.findViewById(R.id.tab_sb_text);
		mTabAMText = (TextView) mView.findViewById(R.id.tab_am_text);
		mTabLJText = (TextView) mView.findViewById(R.id.tab_lj_text);
		mTabBet365Text = (TextView) mView.findViewById(R.id.tab_bet365_text);
		mTabLBText = (TextView) mView.findViewById(R.id.tab_lb_text);

		mTabSBText.setOnClickListener(mOnMyClickListener);
		mTabAMText.setOnClickListener(mOnMyClickListener);
		mTabLJText.setOnClickListener(mOnMyClickListener);
		mTabBet365Text.setOnClickListener(mOnMyClickListener);
		mTabLBText.setOnClickListener(mOnMyClickListener);

		// Registers this fragment under key ZS_REALINDEX_FRAGMENT, so refresh broadcasts for that key reach onNotify.
		AppReceiver.ehMap.put(AppReceiver.ZS_REALINDEX_FRAGMENT, this);
		// initByModule runs last because tabReset and MyTask touch the views bound above.
		saveRefreshTimeStamp();
		initByModule();
		return mView;
	}

	@Override
	public void onDestroy() {
		mDestroyed = true;
		// Removes the entry only if it still points to this instance, so a newer fragment
		// registered under the same key stays registered.
		if (AppReceiver.ehMap.get(AppReceiver.ZS_REALINDEX_FRAGMENT) == this) {
			AppReceiver.ehMap.remove(AppReceiver.ZS_REALINDEX_FRAGMENT);
		}
		// Stops the refresh service started in onPostExecute.
		mContext.stopService(new Intent(mContext, RealIndexService.class));
		super.onDestroy();
	}

	// 记录刷新时间
	private long saveRefreshTimeStamp() {
		PrefUtil.saveRefreshPref(mContext, "bifen_realindex", System.currentTimeMillis());
		return System.currentTimeMillis();
	}

	private void initHead(View view) {
		ImageButton showLeft = (ImageButton) view.findViewById(R.id.btn_showLeft);
		ImageButton showRight = (ImageButton) view.findViewById(R.id.btn_showRight);
		showLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingActivity.showLeft();
			}
		});
		showRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingActivity.showRight();
			}
		});
		mHeadTitle = (TextView) view.findViewById(R.id.head_title_text);
		// Title follows the module: 0 gives the football title, anything else the basketball
		// title.
		mHeadTitle.setText(AppContext.BIFEN_MODULE == 0 ? R.string.zs_headtitle_football : R.string.zs_headtitle_basketball);
		mHeadTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_select, 0);
		mHeadTitle.setOnClickListener(mOnMyClickListener);
		RelativeLayout headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
		// Setting a listener makes the header clickable, so touches on it are consumed instead of
		// reaching views behind it.
		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Takes the module from AppContext, returns to the first tab and reloads. Used on first
	 * creation and on each module switch from the head menu.
	 */
	private void initByModule() {
		mCurrentModule = AppContext.BIFEN_MODULE;

		mCurrentTab = TAB_SB;
		tabReset();
		new MyTask().execute();
	}

	/**
	 * Clears all tab highlights and hides the optional buttons and the ZC filter, then shows only
	 * what the tab allows. In football, SB shows SBG, BQC, RQS, BD and ZC; AM shows RQS and BD;
	 * other tabs keep only ALL and the filter button. In basketball, only the SB tab remains,
	 * selected, with ZC visible. It ends by resetting the action to ALL.
	 */
	protected void tabReset() {
		mTabSBText.setSelected(false);
		mTabAMText.setSelected(false);
		mTabLJText.setSelected(false);
		mTabBet365Text.setSelected(false);
		mTabLBText.setSelected(false);

		mBtnSBG.setVisibility(View.GONE);
		mBtnBqc.setVisibility(View.GONE);
		mBtnRqs.setVisibility(View.GONE);
		mBtnBd.setVisibility(View.GONE);
		filterZcText.setVisibility(View.GONE);

		if (AppContext.BIFEN_MODULE == 0) {
			mTabAMText.setVisibility(View.VISIBLE);
			mTabLJText.setVisibility(View.VISIBLE);
			mTabBet365Text.setVisibility(View.VISIBLE);
			mTabLBText.setVisibility(View.VISIBLE);

			if (TAB_SB.equals(mCurrentTab)) {
				mTabSBText.setSelected(true);
				mBtnSBG.setVisibility(View.VISIBLE);
				mBtnBqc.setVisibility(View.VISIBLE);
				mBtnRqs.setVisibility(View.VISIBLE);
				mBtnBd.setVisibility(View.VISIBLE);
				filterZcText.setVisibility(View.VISIBLE);
			} else if (TAB_AM.equals(mCurrentTab)) {
				mTabAMText.setSelected(true);
				mBtnRqs.setVisibility(View.VISIBLE);
				mBtnBd.setVisibility(View.VISIBLE);
			} else if (TAB_LJ.equals(mCurrentTab)) {
				mTabLJText.setSelected(true);
			} else if (TAB_BET365.equals(mCurrentTab)) {
				mTabBet365Text.setSelected(true);
			} else if (TAB_LB.equals(mCurrentTab)) {
				mTabLBText.setSelected(true);
			}
		} else {
			mTabAMText.setVisibility(View.GONE);
			mTabLJText.setVisibility(View.GONE);
			mTabBet365Text.setVisibility(View.GONE);
			mTabLBText.setVisibility(View.GONE);
			mTabSBText.setSelected(true);
			filterZcText.setVisibility(View.VISIBLE);
		}
		mCurrentAction = ACTION_ALL;
		btnReset();
	}

	/**
	 * Highlights only the button for mCurrentAction; an unknown value leaves none selected. It
	 * then resets the filter to DS.
	 */
	protected void btnReset() {
		mBtnAll.unSelected();
		mBtnBqc.unSelected();
		mBtnRqs.unSelected();
		mBtnBd.unSelected();
		switch (mCurrentAction) {
		case ACTION_ALL:
			mBtnAll.selected();
			break;
		case ACTION_BQC:
			mBtnBqc.selected();
			break;
		case ACTION_RQS:
			mBtnRqs.selected();
			break;
		case ACTION_BD:
			mBtnBd.selected();
			break;
		}
		mCurrentFilter = FILTER_DS;
		filterReset();
	}

	/**
	 * Clears both filter backgrounds, then highlights the current one and copies its label into
	 * mCurrentText.
	 */
	private void filterReset() {
		filterDsText.setBackgroundResource(android.R.color.transparent);
		filterZcText.setBackgroundResource(android.R.color.transparent);
		switch (mCurrentFilter) {
		case FILTER_DS:
			filterDsText.setBackgroundResource(R.drawable.btn_title_bar);
			mCurrentText.setText(mContext.getResources().getString(R.string.bf_ds));
			break;
		case FILTER_ZC:
			filterZcText.setBackgroundResource(R.drawable.btn_title_bar);
			mCurrentText.setText(mContext.getResources().getString(R.string.bf_zc));
			break;
		}

	}

	/**
	 * Always called right after resetAdapter, when every group is collapsed, so getCount equals
	 * the number of groups.
	 */
	private void expandList() {
		int groupCount = mExpandableListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	// 加载适配器
	private void resetAdapter() {
		// A new adapter is built on every load, filter and expiry pass, which drops expansion
		// state; callers run expandList afterwards.
		mAdapter = new RealIndexAdapter(mContext);
		mAdapter.setViewType(mCurrentAction);
		mAdapter.setCompany(mCurrentTab);
		mExpandableListView.setAdapter(mAdapter);
	}

	// 加载即时指数数据
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		public MyTask() {
		}

		/**
		 * Results stay in these task fields until onPostExecute copies them on the UI thread. On
		 * failure they stay empty, so the list is cleared.
		 */
		private List<RealIndex> realIndexList = new ArrayList<RealIndex>();
		private ArrayList<League> leagueList = new ArrayList<League>();

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request; the progress view stays until
			// onPostExecute.
			mError = false;
			mProgressLayout.setVisibility(View.VISIBLE);
			mFilterInfo = "";
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				mParams.type = mCurrentTab;
				if (mCurrentModule == 0) {
					mParams.type = mCurrentTab;
				} else {
					mParams.type = TAB_LQSB;
				}

				// Mode is the action's base name, with "zc" appended for FILTER_ZC. For example,
				// ACTION_RQS with FILTER_ZC gives "rqszc", and ACTION_ALL with FILTER_DS gives
				// "all".
				switch (mCurrentAction) {
				case ACTION_ALL:
					mParams.mode = mCurrentFilter == FILTER_DS ? "all" : "allzc";
					break;
				case ACTION_BQC:
					mParams.mode = mCurrentFilter == FILTER_DS ? "bqc" : "bqczc";
					break;
				case ACTION_RQS:
					mParams.mode = mCurrentFilter == FILTER_DS ? "rqs" : "rqszc";
					break;
				case ACTION_BD:
					mParams.mode = mCurrentFilter == FILTER_DS ? "bd" : "bdzc";
					break;
				}

				// The response map is read by key; a missing "league" or "data" keeps the empty
				// task lists, and a missing "currenttime" keeps the previous mCurrentTime.
				Map<String, Object> map = BifenHttpApi.getRealIndex(URLs.getRealIndexUrl(mParams), 1);

				if (map.get("league") != null) {
					leagueList.addAll((ArrayList<League>) map.get("league"));
				}
				if (map.get("data") != null) {
					realIndexList = (List<RealIndex>) map.get("data");
				}
				if (map.get("currenttime") != null) {
					mCurrentTime = (Long) map.get("currenttime");
				}

			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Order matters: the league list is replaced first, then resetAdapter creates
			// mAdapter, which handleData fills, and expandList opens the groups.
			mProgressLayout.setVisibility(View.GONE);
			mEmptyView.setEmptyImage();
			mLeagueList.clear();
			mLeagueList.addAll(leagueList);
			resetAdapter();
			handleData(realIndexList);
			expandList();

			// 启动即时指数刷新服务
			Intent intent = new Intent(mContext, RealIndexService.class);
			intent.putExtra("module", "bifen");
			intent.putExtra("param", mParams);
			if (!mDestroyed) {
				mContext.startService(intent);
			}

			// On error the list is hidden and the empty view offers a reload; tapping it starts a
			// fresh MyTask.
			if (mError) {
				APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setReloadImage();
				mEmptyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new MyTask().execute();
					}
				});
				mExpandableListView.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	// 按联赛id过滤
	private List<RealIndex> getFilterData() {
		List<RealIndex> filterParentList = new ArrayList<RealIndex>();
		if ("".equals(mFilterInfo) || "null".equals(mFilterInfo) || mFilterInfo == null) {
			filterParentList.addAll(mParentDataList);
			return filterParentList;
		}
		int count = 0;
		String s = "#" + mFilterInfo + "#";
		for (RealIndex realindex : mParentDataList) {
			if (s.contains("#" + realindex.lsid + "#")) {
				filterParentList.add(realindex);
				count++;
			}
		}
		if (count <= 0) {
			filterParentList.addAll(mParentDataList);
			mFilterInfo = ""; // clear
		}
		return filterParentList;
	}

	// 清除过期数据
	public void delExpired() {
		try {
			boolean isdel = false;
			List<RealIndex> delParentList = new ArrayList<RealIndex>();
			List<RealIndex> delChildList = new ArrayList<RealIndex>();
			List<League> delLeagueList = new ArrayList<League>();

			for (RealIndex parent : mParentDataList) {
				for (RealIndex child : parent.child) {
					// 开赛时间 <= 当前服务器时间(当前时间+累计时间) 即已开赛
					if (child.ks <= (mCurrentTime + RealIndexService.getCumulativeTime())) {
						delChildList.add(child);
						isdel = true; // 需要移除子节点
					}
				}
				// Removal happens after the inner loop, because removing from parent.child while
				// iterating it would throw ConcurrentModificationException.
				if (delChildList.size() > 0) {
					parent.child.removeAll(delChildList);
					delChildList.clear();
				}
				// 没有子节点时，整个删除
				if (parent.child.size() <= 0) {
					delParentList.add(parent);
					for (League league : mLeagueList) {
						if (league.id == parent.lsid) {
							delLeagueList.add(league);
						}
					}
				}
			}
			// Leagues and parents are likewise removed only after the outer loop has finished
			// iterating mParentDataList.
			if (delLeagueList.size() > 0) {
				mLeagueList.removeAll(delLeagueList);
				delLeagueList.clear();
			}
			if (delParentList.size() > 0) {
				mParentDataList.removeAll(delParentList);
				delParentList.clear();
			}
			if (isdel) {
				resetAdapter();
				mAdapter.setList(getFilterData());
				mAdapter.notifyDataSetChanged();
				expandList();
				mEmptyView.setVisibility(mParentDataList.size() > 0 ? View.GONE : View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces all groups, applies the current league filter, and flattens only the visible
	 * groups' children into mChildDataList, so changeData updates only rows on screen. Visibility
	 * follows the unfiltered size.
	 */
	private void handleData(List<RealIndex> newDataList) {
		mParentDataList.clear();
		mChildDataList.clear();
		mParentDataList.addAll(newDataList);
		List<RealIndex> filterData = getFilterData();
		for (RealIndex parent : filterData) {
			mChildDataList.addAll(parent.child);
		}
		mAdapter.setList(filterData);
		mAdapter.notifyDataSetChanged();
		mExpandableListView.setVisibility(newDataList.size() > 0 ? View.VISIBLE : View.GONE);
		mEmptyView.setVisibility(newDataList.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Indexes the updates by plid; with duplicate plids, the last one wins. Every visible child
	 * first has its backgrounds reset, so only values changed in this update stay highlighted.
	 */
	private void changeData(List<RealIndex> changeDataList) {
		Map<Integer, RealIndex> changeMap = new HashMap<Integer, RealIndex>();
		for (RealIndex change : changeDataList) {
			changeMap.put(change.plid, change);
		}
		for (RealIndex realindex : mChildDataList) {
			realindex.resetBg(); // 先全部还原背景色
			if (changeMap.containsKey(realindex.plid)) {
				RealIndex changeData = changeMap.get(realindex.plid);
				// A value is merged only when both rows share a mode and the new value is above 0.
				// Its background becomes mUp if it rose, mDown if it fell, and mUnChanging if
				// equal; for example, houOdds going from 1.85 to 1.90 gets mUp.
				if (realindex.mode == RealIndex.MODE_ALL && changeData.mode == RealIndex.MODE_ALL) {
					if (changeData.houOdds > 0) {
						realindex.houBg = changeData.houOdds > realindex.houOdds ? mUp : (changeData.houOdds < realindex.houOdds ? mDown : mUnChanging);
						realindex.houOdds = changeData.houOdds;
					}
					if (changeData.gouOdds > 0) {
						realindex.gouBg = changeData.gouOdds > realindex.gouOdds ? mUp : (changeData.gouOdds < realindex.gouOdds ? mDown : mUnChanging);
						realindex.gouOdds = changeData.gouOdds;
					}
					if (changeData.pouOdds > 0) {
						realindex.pouBg = changeData.pouOdds > realindex.pouOdds ? mUp : (changeData.pouOdds < realindex.pouOdds ? mDown : mUnChanging);
						realindex.pouOdds = changeData.pouOdds;
					}
					if (changeData.hyaOdds > 0) {
						realindex.hyaBg = changeData.hyaOdds > realindex.hyaOdds ? mUp : (changeData.hyaOdds < realindex.hyaOdds ? mDown : mUnChanging);
						realindex.hyaOdds = changeData.hyaOdds;
					}
					if (changeData.gyaOdds > 0) {
						realindex.gyaBg = changeData.gyaOdds > realindex.gyaOdds ? mUp : (changeData.gyaOdds < realindex.gyaOdds ? mDown : mUnChanging);
						realindex.gyaOdds = changeData.gyaOdds;
					}
					if (changeData.hdxOdds > 0) {
						realindex.hdxBg = changeData.hdxOdds > realindex.hdxOdds ? mUp : (changeData.hdxOdds < realindex.hdxOdds ? mDown : mUnChanging);
						realindex.hdxOdds = changeData.hdxOdds;
					}
					if (changeData.gdxOdds > 0) {
						realindex.gdxBg = changeData.gdxOdds > realindex.gdxOdds ? mUp : (changeData.gdxOdds < realindex.gdxOdds ? mDown : mUnChanging);
						realindex.gdxOdds = changeData.gdxOdds;
					}
					// 单双数据
					if (changeData.danOdds > 0) {
						realindex.danBg = changeData.danOdds > realindex.danOdds ? mUp : (changeData.danOdds < realindex.danOdds ? mDown : mUnChanging);
						realindex.danOdds = changeData.danOdds;
					}
					if (changeData.shuangOdds > 0) {
						realindex.shuangBg = changeData.shuangOdds > realindex.shuangOdds ? mUp : (changeData.shuangOdds < realindex.shuangOdds ? mDown : mUnChanging);
						realindex.shuangOdds = changeData.shuangOdds;
					}
					// 盘口变化
					if (!"".equals(changeData.yaPK)) {
						realindex.isYAPKChange = !realindex.yaPK.equals(changeData.yaPK);
						realindex.yaPK = changeData.yaPK;
					}
					if (!"".equals(changeData.dxPK)) {
						realindex.isDXPKChange = !realindex.dxPK.equals(changeData.dxPK);
						realindex.dxPK = changeData.dxPK;
					}
				} else if (realindex.mode == RealIndex.MODE_BQC && changeData.mode == RealIndex.MODE_BQC) {
					if (changeData.bqcHH > 0) {
						realindex.bqcHHBg = changeData.bqcHH > realindex.bqcHH ? mUp : (changeData.bqcHH < realindex.bqcHH ? mDown : mUnChanging);
						realindex.bqcHH = changeData.bqcHH;
					}
					if (changeData.bqcHP > 0) {
						realindex.bqcHPBg = changeData.bqcHP > realindex.bqcHP ? mUp : (changeData.bqcHP < realindex.bqcHP ? mDown : mUnChanging);
						realindex.bqcHP = changeData.bqcHP;
					}
					if (changeData.bqcHG > 0) {
						realindex.bqcHGBg = changeData.bqcHG > realindex.bqcHG ? mUp : (changeData.bqcHG < realindex.bqcHG ? mDown : mUnChanging);
						realindex.bqcHG = changeData.bqcHG;
					}
					if (changeData.bqcPH > 0) {
						realindex.bqcPHBg = changeData.bqcPH > realindex.bqcPH ? mUp : (changeData.bqcPH < realindex.bqcPH ? mDown : mUnChanging);
						realindex.bqcPH = changeData.bqcPH;
					}
					if (changeData.bqcPP > 0) {
						realindex.bqcPPBg = changeData.bqcPP > realindex.bqcPP ? mUp : (changeData.bqcPP < realindex.bqcPP ? mDown : mUnChanging);
						realindex.bqcPP = changeData.bqcPP;
					}
					if (changeData.bqcPG > 0) {
						realindex.bqcPGBg = changeData.bqcPG > realindex.bqcPG ? mUp : (changeData.bqcPG < realindex.bqcPG ? mDown : mUnChanging);
						realindex.bqcPG = changeData.bqcPG;
					}
					if (changeData.bqcGH > 0) {
						realindex.bqcGHBg = changeData.bqcGH > realindex.bqcGH ? mUp : (changeData.bqcGH < realindex.bqcGH ? mDown : mUnChanging);
						realindex.bqcGH = changeData.bqcGH;
					}
					if (changeData.bqcGP > 0) {
						realindex.bqcGPBg = changeData.bqcGP > realindex.bqcGP ? mUp : (changeData.bqcGP < realindex.bqcGP ? mDown : mUnChanging);
						realindex.bqcGP = changeData.bqcGP;
					}
					if (changeData.bqcGG > 0) {
						realindex.bqcGGBg = changeData.bqcGG > realindex.bqcGG ? mUp : (changeData.bqcGG < realindex.bqcGG ? mDown : mUnChanging);
						realindex.bqcGG = changeData.bqcGG;
					}
				} else if (realindex.mode == RealIndex.MODE_RQS && changeData.mode == RealIndex.MODE_RQS) {
					if (changeData.rqs01 > 0) {
						realindex.rqs01Bg = changeData.rqs01 > realindex.rqs01 ? mUp : (changeData.rqs01 < realindex.rqs01 ? mDown : mUnChanging);
						realindex.rqs01 = changeData.rqs01;
					}
					if (changeData.rqs23 > 0) {
						realindex.rqs23Bg = changeData.rqs23 > realindex.rqs23 ? mUp : (changeData.rqs23 < realindex.rqs23 ? mDown : mUnChanging);
						realindex.rqs23 = changeData.rqs23;
					}
					if (changeData.rqs46 > 0) {
						realindex.rqs46Bg = changeData.rqs46 > realindex.rqs46 ? mUp : (changeData.rqs46 < realindex.rqs46 ? mDown : mUnChanging);
						realindex.rqs46 = changeData.rqs46;
					}
					if (changeData.rqs7up > 0) {
						realindex.rqs7upBg = changeData.rqs7up > realindex.rqs7up ? mUp : (changeData.rqs7up < realindex.rqs7up ? mDown : mUnChanging);
						realindex.rqs7up = changeData.rqs7up;
					}
				} else if (realindex.mode == RealIndex.MODE_BD && changeData.mode == RealIndex.MODE_BD) {
					if (changeData.bdH10 > 0) {
						realindex.bdH10Bg = changeData.bdH10 > realindex.bdH10 ? mUp : (changeData.bdH10 < realindex.bdH10 ? mDown : mUnChanging);
						realindex.bdH10 = changeData.bdH10;
					}
					if (changeData.bdH20 > 0) {
						realindex.bdH20Bg = changeData.bdH20 > realindex.bdH20 ? mUp : (changeData.bdH20 < realindex.bdH20 ? mDown : mUnChanging);
						realindex.bdH20 = changeData.bdH20;
					}
					if (changeData.bdH21 > 0) {
						realindex.bdH21Bg = changeData.bdH21 > realindex.bdH21 ? mUp : (changeData.bdH21 < realindex.bdH21 ? mDown : mUnChanging);
						realindex.bdH21 = changeData.bdH21;
					}
					if (changeData.bdH30 > 0) {
						realindex.bdH30Bg = changeData.bdH30 > realindex.bdH30 ? mUp : (changeData.bdH30 < realindex.bdH30 ? mDown : mUnChanging);
						realindex.bdH30 = changeData.bdH30;
					}
					if (changeData.bdH31 > 0) {
						realindex.bdH31Bg = changeData.bdH31 > realindex.bdH31 ? mUp : (changeData.bdH31 < realindex.bdH31 ? mDown : mUnChanging);
						realindex.bdH31 = changeData.bdH31;
					}
					if (changeData.bdH32 > 0) {
						realindex.bdH32Bg = changeData.bdH32 > realindex.bdH32 ? mUp : (changeData.bdH32 < realindex.bdH32 ? mDown : mUnChanging);
						realindex.bdH32 = changeData.bdH32;
					}
					if (changeData.bdH40 > 0) {
						realindex.bdH40Bg = changeData.bdH40 > realindex.bdH40 ? mUp : (changeData.bdH40 < realindex.bdH40 ? mDown : mUnChanging);
						realindex.bdH40 = changeData.bdH40;
					}
					if (changeData.bdH41 > 0) {
						realindex.bdH41Bg = changeData.bdH41 > realindex.bdH41 ? mUp : (changeData.bdH41 < realindex.bdH41 ? mDown : mUnChanging);
						realindex.bdH41 = changeData.bdH41;
					}
					if (changeData.bdH42 > 0) {
						realindex.bdH42Bg = changeData.bdH42 > realindex.bdH42 ? mUp : (changeData.bdH42 < realindex.bdH42 ? mDown : mUnChanging);
						realindex.bdH42 = changeData.bdH42;
					}
					if (changeData.bdH43 > 0) {
						realindex.bdH43Bg = changeData.bdH43 > realindex.bdH43 ? mUp : (changeData.bdH43 < realindex.bdH43 ? mDown : mUnChanging);
						realindex.bdH43 = changeData.bdH43;
					}
					if (changeData.bdG10 > 0) {
						realindex.bdG10Bg = changeData.bdG10 > realindex.bdG10 ? mUp : (changeData.bdG10 < realindex.bdG10 ? mDown : mUnChanging);
						realindex.bdG10 = changeData.bdG10;
					}
					if (changeData.bdG20 > 0) {
						realindex.bdG20Bg = changeData.bdG20 > realindex.bdG20 ? mUp : (changeData.bdG20 < realindex.bdG20 ? mDown : mUnChanging);
						realindex.bdG20 = changeData.bdG20;
					}
					if (changeData.bdG21 > 0) {
						realindex.bdG21Bg = changeData.bdG21 > realindex.bdG21 ? mUp : (changeData.bdG21 < realindex.bdG21 ? mDown : mUnChanging);
						realindex.bdG21 = changeData.bdG21;
					}
					if (changeData.bdG30 > 0) {
						realindex.bdG30Bg = changeData.bdG30 > realindex.bdG30 ? mUp : (changeData.bdG30 < realindex.bdG30 ? mDown : mUnChanging);
						realindex.bdG30 = changeData.bdG30;
					}
					if (changeData.bdG31 > 0) {
						realindex.bdG31Bg = changeData.bdG31 > realindex.bdG31 ? mUp : (changeData.bdG31 < realindex.bdG31 ? mDown : mUnChanging);
						realindex.bdG31 = changeData.bdG31;
					}
					if (changeData.bdG32 > 0) {
						realindex.bdG32Bg = changeData.bdG32 > realindex.bdG32 ? mUp : (changeData.bdG32 < realindex.bdG32 ? mDown : mUnChanging);
						realindex.bdG32 = changeData.bdG32;
					}
					if (changeData.bdG40 > 0) {
						realindex.bdG40Bg = changeData.bdG40 > realindex.bdG40 ? mUp : (changeData.bdG40 < realindex.bdG40 ? mDown : mUnChanging);
						realindex.bdG40 = changeData.bdG40;
					}
					if (changeData.bdG41 > 0) {
						realindex.bdG41Bg = changeData.bdG41 > realindex.bdG41 ? mUp : (changeData.bdG41 < realindex.bdG41 ? mDown : mUnChanging);
						realindex.bdG41 = changeData.bdG41;
					}
					if (changeData.bdG42 > 0) {
						realindex.bdG42Bg = changeData.bdG42 > realindex.bdG42 ? mUp : (changeData.bdG42 < realindex.bdG42 ? mDown : mUnChanging);
						realindex.bdG42 = changeData.bdG42;
					}
					if (changeData.bdG43 > 0) {
						realindex.bdG43Bg = changeData.bdG43 > realindex.bdG43 ? mUp : (changeData.bdG43 < realindex.bdG43 ? mDown : mUnChanging);
						realindex.bdG43 = changeData.bdG43;
					}
					if (changeData.bdP00 > 0) {
						realindex.bdP00Bg = changeData.bdP00 > realindex.bdP00 ? mUp : (changeData.bdP00 < realindex.bdP00 ? mDown : mUnChanging);
						realindex.bdP00 = changeData.bdP00;
					}
					if (changeData.bdP11 > 0) {
						realindex.bdP11Bg = changeData.bdP11 > realindex.bdP11 ? mUp : (changeData.bdP11 < realindex.bdP11 ? mDown : mUnChanging);
						realindex.bdP11 = changeData.bdP11;
					}
					if (changeData.bdP22 > 0) {
						realindex.bdP22Bg = changeData.bdP22 > realindex.bdP22 ? mUp : (changeData.bdP22 < realindex.bdP22 ? mDown : mUnChanging);
						realindex.bdP22 = changeData.bdP22;
					}
					if (changeData.bdP33 > 0) {
						realindex.bdP33Bg = changeData.bdP33 > realindex.bdP33 ? mUp : (changeData.bdP33 < realindex.bdP33 ? mDown : mUnChanging);
						realindex.bdP33 = changeData.bdP33;
					}
					if (changeData.bdP44 > 0) {
						realindex.bdP44Bg = changeData.bdP44 > realindex.bdP44 ? mUp : (changeData.bdP44 < realindex.bdP44 ? mDown : mUnChanging);
						realindex.bdP44 = changeData.bdP44;
					}
					if (changeData.bdOther > 0) {
						realindex.bdOtherBg = changeData.bdOther > realindex.bdOther ? mUp : (changeData.bdOther < realindex.bdOther ? mDown : mUnChanging);
						realindex.bdOther = changeData.bdOther;
					}
				}
			}
		}
		// One notify after all edits redraws every changed row together.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches on action_type: "reload" refetches everything, "filter" re-filters the current
	 * data without a request, and anything else is treated as a live update.
	 */
	@Override
	public void onNotify(Intent intent) {
		try {
			String actionType = intent.getStringExtra("action_type");
			if ("reload".equals(actionType)) {
				new MyTask().execute(); // 从头获取
			} else if ("filter".equals(actionType)) {
				mFilterInfo = intent.getStringExtra("filter");
				// Rebuilding the adapter here keeps the list in line with the new filter, and
				// expandList reopens the groups.
				resetAdapter();
				mAdapter.setList(getFilterData());
				mAdapter.notifyDataSetChanged();
				expandList();
			} else {
				// Expired matches are removed before the update is merged. A missing "data" extra
				// throws and ends in the catch below.
				delExpired();
				List<RealIndex> data = (ArrayList<RealIndex>) intent.getSerializableExtra("data");
				// 1.刚开始从缓存刷过来的，是会进行改动一下颜色
				// 2.如果最新赔率已经全部消失，但是上次还有，这个时候还需要改动一下颜色，因为指数消失了
				if (data.size() > 0 || mOldChangeSize > 0) {
					mOldChangeSize = data.size();
					changeData(data);
				}
			}
		} catch (Exception e) {
			// Any error in an update is only logged, and the current list is left unchanged.
			Log.i("error", "即时指数变化出错了");
		}
	}

}
