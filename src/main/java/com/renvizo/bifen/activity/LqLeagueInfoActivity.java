/*
 * Shows a basketball league's detail screen with four tabs, each filled by a background MyTask
 * that requests one data set and renders it into either an expandable list (JFPM) or a plain list
 * (the other three). The tab, season, sub and general selections live in activity fields that
 * MyTask copies into mParams before each request. Each response also carries the option lists and
 * server-flagged defaults that the selector dialogs later offer. Choosing a tab or a dialog entry
 * updates those fields and starts a fresh MyTask, and onPostExecute then publishes the lists,
 * updates the header buttons, switches the visible layout and installs a new adapter.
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
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.function.ChoiceOnClickListener;
import com.renvizo.app.model.General;
import com.renvizo.app.model.League;
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.Round;
import com.renvizo.app.model.Season;
import com.renvizo.app.model.SubMatch;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.adapter.LeagueSaichengAdapter;
import com.renvizo.bifen.adapter.LqLeagueJifenAdapter;
import com.renvizo.bifen.adapter.LqLeaguePlayerTechnicAdapter;
import com.renvizo.bifen.adapter.LqLeagueTeamCountAdapter;
import com.renvizo.bifen.function.BifenHttpApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LqLeagueInfoActivity extends Activity {

	/**
	 * Holds this activity so the anonymous listeners and MyTask can use it as a Context and call
	 * finish on it.
	 */
	private Activity mContext;
	private ImageButton mBtnBack;
	private Button mBtnRight;
	private TextView mHeadTitleText;

	private View mShadowDivider;
	private TabButton mBtnJFPM;
	private TabButton mBtnSCSG;
	private TabButton mBtnQDTJ;
	private TabButton mBtnQYTJ;

	private View mExtendLayout;
	private Button mBtnSub;
	private Button mBtnGeneral;

	// 积分排名
	private ExpandableListView mExpandableListView;
	private ListView mListView;
	private LqLeagueJifenAdapter mJFPMAdapter;

	/**
	 * Tab identifiers: mCurrentAction picks which request doInBackground sends and which view
	 * onPostExecute fills, and btnReset and layoutReset both switch on it.
	 */
	private static final int ACTION_JFPM = 0;
	private static final int ACTION_SCSG = 1;
	private static final int ACTION_QDTJ = 2;
	private static final int ACTION_QYTJ = 3;
	private int mCurrentAction = ACTION_JFPM;

	private LinearLayout mLayoutSCSG;
	private LinearLayout mLayoutQDTJ;
	private LinearLayout mLayoutPart1;
	private LinearLayout mLayoutPart2;

	private LeagueSaichengAdapter mSCSGAdapter;
	private LqLeagueTeamCountAdapter mQDTJAdapter;
	private LqLeaguePlayerTechnicAdapter mQYTJAdapter;

	// sub dialog and general dialog and season dialog
	private Dialog mSubDialog;
	private Dialog mGeneralDialog;
	private Dialog mSeasonDialog;

	/**
	 * These option lists are replaced whole by onPostExecute and read by the dialogs; mSeasonList
	 * is replaced only when a JFPM response carries a "season" entry.
	 */
	private List<SubMatch> mSubList = new ArrayList<SubMatch>();
	private List<General> mGeneralList = new ArrayList<General>();
	private List<Season> mSeasonList = new ArrayList<Season>();
	/**
	 * Current selections; null means the next response's entry flagged selected becomes the
	 * default, while mSeason keeps its value once set.
	 */
	private General mGeneral;
	private SubMatch mSub;
	private String mSeason;

	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;
	/**
	 * Reset in onPreExecute, set on any exception in doInBackground and read in onPostExecute to
	 * show the failure toast.
	 */
	private boolean mError;

	private League mLeague;
	/**
	 * Request parameters: id is set once from the league, season when a season is chosen or
	 * defaulted, and subid and general are rewritten before every request.
	 */
	private URLs mParams = new URLs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_league_info_layout
				: R.layout.night_bf_lq_league_info_layout);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						mContext.finish();
					}
				});
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_container_layout);
		mEmptyView = (EmptyView) findViewById(android.R.id.empty);
		// The "league" extra must be present; its id goes into every request and its name into the
		// title.
		mLeague = (League) getIntent().getSerializableExtra("league");
		mParams.id = mLeague.id;

		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.bf_btn_season);
		mHeadTitleText.setBackgroundDrawable(null);
		mBtnBack.setOnClickListener(mOnMyClickListener);
		mBtnRight.setOnClickListener(mOnMyClickListener);

		mBtnJFPM = (TabButton) findViewById(R.id.btn_jfpm);
		mBtnSCSG = (TabButton) findViewById(R.id.btn_scsg);
		mBtnQDTJ = (TabButton) findViewById(R.id.btn_qdtj);
		mBtnQYTJ = (TabButton) findViewById(R.id.btn_qytj);
		mBtnJFPM.setOnClickListener(mOnMyClickListener);
		mBtnSCSG.setOnClickListener(mOnMyClickListener);
		mBtnQDTJ.setOnClickListener(mOnMyClickListener);
		mBtnQYTJ.setOnClickListener(mOnMyClickListener);

		mExtendLayout = findViewById(R.id.extend_layout);
		mBtnSub = (Button) findViewById(R.id.btn_sub);
		mBtnGeneral = (Button) findViewById(R.id.btn_general);
		mBtnSub.setOnClickListener(mOnMyClickListener);
		mBtnGeneral.setOnClickListener(mOnMyClickListener);

		mLayoutSCSG = (LinearLayout) findViewById(R.id.league_scsg_layout);
		mLayoutQDTJ = (LinearLayout) findViewById(R.id.league_qdtj_layout);
		mLayoutPart1 = (LinearLayout) findViewById(R.id.part1_layout);
		mLayoutPart2 = (LinearLayout) findViewById(R.id.part2_layout);

		mListView = (ListView) findViewById(R.id.base_list);
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
		mShadowDivider = findViewById(R.id.first_shadow_diliver);
		// Highlights the JFPM tab before the first load; no season is set yet, so that load takes
		// the server's flagged season as the default.
		btnReset();
		new MyTask().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Clears all four tabs first so exactly one stays highlighted; a value outside the four
	 * constants leaves none highlighted.
	 */
	protected void btnReset() {
		mBtnJFPM.unSelected();
		mBtnSCSG.unSelected();
		mBtnQDTJ.unSelected();
		mBtnQYTJ.unSelected();

		switch (mCurrentAction) {
		case ACTION_JFPM:
			mBtnJFPM.selected();
			break;
		case ACTION_SCSG:
			mBtnSCSG.selected();
			break;
		case ACTION_QDTJ:
			mBtnQDTJ.selected();
			break;
		case ACTION_QYTJ:
			mBtnQYTJ.selected();
			break;

		}
	}

	/**
	 * Hides both filter header layouts, then shows only what the current tab needs: JFPM uses the
	 * expandable list, the others the plain ListView, and the shadow divider shows only for SCSG
	 * and QDTJ.
	 */
	protected void layoutReset() {
		mLayoutSCSG.setVisibility(View.GONE);
		mLayoutQDTJ.setVisibility(View.GONE);
		switch (mCurrentAction) {
		case ACTION_JFPM:
			mShadowDivider.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mExpandableListView.setVisibility(View.VISIBLE);
			break;
		case ACTION_SCSG:
			mShadowDivider.setVisibility(View.VISIBLE);
			mLayoutSCSG.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mExpandableListView.setVisibility(View.GONE);
			break;
		case ACTION_QDTJ:
			mShadowDivider.setVisibility(View.VISIBLE);
			mLayoutQDTJ.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mExpandableListView.setVisibility(View.GONE);
			break;
		case ACTION_QYTJ:
			mShadowDivider.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mExpandableListView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Called right after a new adapter is set, while every group is collapsed, so getCount equals
	 * the group count; the bound is read once, before any group expands and adds child rows.
	 */
	private void expandList() {
		int groupCount = mExpandableListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	/**
	 * Each tab click clears mSub and mGeneral so the new tab takes its own defaults from its
	 * response, and it reloads even when the tab was already selected.
	 */
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_right:
				// The dialogs are rebuilt on every click so they always list the options from the
				// latest load.
				seasonDialog().show();
				break;
			case R.id.btn_sub:
				subDialog().show();
				break;
			case R.id.btn_general:
				generalDialog().show();
				break;
			case R.id.btn_jfpm:
				mCurrentAction = ACTION_JFPM;
				btnReset();
				mSub = null;
				mGeneral = null;
				new MyTask().execute();
				break;
			case R.id.btn_scsg:
				mCurrentAction = ACTION_SCSG;
				btnReset();
				mSub = null;
				mGeneral = null;
				new MyTask().execute();
				break;
			case R.id.btn_qdtj:
				mCurrentAction = ACTION_QDTJ;
				btnReset();
				mSub = null;
				mGeneral = null;
				new MyTask().execute();
				break;
			case R.id.btn_qytj:
				mCurrentAction = ACTION_QYTJ;
				btnReset();
				mSub = null;
				mGeneral = null;
				new MyTask().execute();
				break;
			}
		}
	};

	/**
	 * Builds a single-choice list from mSeasonList and preselects the entry matching mSeason.
	 * Choosing one stores it in mSeason and mParams.season, clears sub and general, and reloads
	 * the current tab.
	 */
	protected Dialog seasonDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bf_select_season);
		final String[] items = new String[mSeasonList.size()];
		// The listener is created before items is filled, but it only reads the array when
		// clicked, after the loop below has set every label.
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if (mSeasonDialog != null) {
					mSeasonDialog.dismiss();
				}
				mSeason = items[getWhich()];
				mParams.season = mSeason;
				mSub = null;
				mGeneral = null;
				new MyTask().execute();
			}
		};
		// Falls back to index 0 when nothing matches; for example, with names A, B, C and mSeason
		// equal to B, selectItem becomes 1.
		int selectItem = 0;
		for (int i = 0; i < mSeasonList.size(); i++) {
			items[i] = mSeasonList.get(i).name;
			if (mSeason != null && items[i].equals(mSeason)) {
				selectItem = i;
			}
		}

		// Seeds the listener with the preselected index so getWhich reports it before the user
		// taps anything.
		choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(items, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);

		mSeasonDialog = builder.create();
		return mSeasonDialog;
	}

	protected Dialog subDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bf_select_sub);
		// Captures the list the labels come from, so a click indexes that same list even if a
		// later task has replaced mSubList.
		final List<SubMatch> subList = mSubList;
		String[] items = new String[subList.size()];
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if (mSubDialog != null) {
					mSubDialog.dismiss();
				}
				mSub = subList.get(getWhich());
				// A new sub clears mGeneral so the next response's flagged general becomes the
				// default, while mSeason is kept.
				mGeneral = null;
				new MyTask().execute();
			}
		};
		int selectItem = 0;
		for (int i = 0; i < subList.size(); i++) {
			items[i] = subList.get(i).name;
			if (mSub != null && items[i].equals(mSub.name)) {
				selectItem = i;
			}
		}

		choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(items, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);

		mSubDialog = builder.create();
		return mSubDialog;
	}

	/**
	 * Like subDialog, but choosing an entry changes only mGeneral and keeps the current sub before
	 * reloading.
	 */
	protected Dialog generalDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bf_please_select);
		final List<General> generalList = mGeneralList;
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if (mGeneralDialog != null) {
					mGeneralDialog.dismiss();
				}
				mGeneral = generalList.get(getWhich());
				new MyTask().execute();
			}
		};
		String[] items = new String[generalList.size()];
		int selectItem = 0;
		for (int i = 0; i < generalList.size(); i++) {
			items[i] = generalList.get(i).name;
			if (mGeneral != null && items[i].equals(mGeneral.name)) {
				selectItem = i;
			}
		}

		choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(items, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);
		mGeneralDialog = builder.create();
		return mGeneralDialog;
	}

	/**
	 * One load per execution: the result lists are per instance, and the shared selection fields
	 * are read and defaulted in the background; the String[] result is always null.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Starting with empty lists means onPostExecute always gets non-null lists, even when the
		 * request fails or a key is missing.
		 */
		List<LqFenXi> lqfenxiList = new ArrayList<LqFenXi>();
		List<Match> matchList = new ArrayList<Match>();
		List<SubMatch> subList = new ArrayList<SubMatch>();
		List<General> generalList = new ArrayList<General>();

		@Override
		protected void onPreExecute() {
			mError = false;
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				subList.clear();
				generalList.clear();
				// An unset sub is sent as subid 0 and an unset general as null.
				mParams.subid = mSub == null ? 0 : mSub.id;
				mParams.general = mGeneral == null ? null : mGeneral;
				Map<String, Object> map = null;
				switch (mCurrentAction) {
				case ACTION_JFPM:
					map = BifenHttpApi.getLqJiFen(URLs.getLqJiFenUrl(mParams),
							3);
					if (map.get("data") != null) {
						lqfenxiList = (List<LqFenXi>) map.get("data");
					}
					if (map.get("season") != null) {
						mSeasonList = (List<Season>) map.get("season");
						// Only fills in a season when none was chosen; if several seasons are
						// flagged selected, the last one in the list wins.
						if (mSeason == null) {
							for (Season season : mSeasonList) {
								if (season.selected) {
									mSeason = season.name;
									mParams.season = mSeason;
								}
							}
						}
					}
					break;
				case ACTION_SCSG:
					map = BifenHttpApi.getSaiCheng(
							URLs.getLqSaiChengUrl(mParams), 3);
					if (map.get("data") != null) {
						matchList = (List<Match>) map.get("data");
					}
					if (map.get("sub") != null) {
						subList = (List<SubMatch>) map.get("sub");
						if (mSub == null) {
							for (SubMatch sub : subList) {
								if (sub.selected) {
									mSub = sub;
								}
							}
						}
					}
					// Round entries are copied into General objects; a "month" list is used only
					// when no "round" entry is present.
					if (map.get("round") != null) {// 轮次
						List<Round> roundList = (List<Round>) map.get("round");
						General general;
						for (Round round : roundList) {
							general = new General();
							general.id = round.id;
							general.name = round.name;
							general.selected = round.selected;
							generalList.add(general);
						}
						if (mGeneral == null) {
							for (General general2 : generalList) {
								if (general2.selected) {
									mGeneral = general2;
								}
							}
						}
					} else if (map.get("month") != null) {// 月份
						// The server's list replaces generalList instead of being appended to it.
						generalList = (List<General>) map.get("month");
						if (mGeneral == null) {
							for (General general2 : generalList) {
								if (general2.selected) {
									mGeneral = general2;
								}
							}
						}
					}
					break;
				case ACTION_QDTJ:
					map = BifenHttpApi.getLqTeamCount(
							URLs.getLqTeamCountUrl(mParams), 3);
					if (map.get("data") != null) {
						lqfenxiList = (List<LqFenXi>) map.get("data");
					}
					if (map.get("sub") != null) {
						subList = (List<SubMatch>) map.get("sub");
						if (mSub == null) {
							for (SubMatch sub : subList) {
								if (sub.selected) {
									mSub = sub;
								}
							}
						}
					}
					// QDTJ offers two fixed parts built locally, ids 1 and 2, with part 1 flagged
					// and used as the default.
					General general1 = new General();
					general1.id = 1;
					general1.name = getResources().getString(R.string.bf_part1);
					general1.selected = true;
					generalList.add(general1);

					General general2 = new General();
					general2.id = 2;
					general2.name = getResources().getString(R.string.bf_part2);
					generalList.add(general2);
					if (mGeneral == null) {
						mGeneral = general1;
					}
					break;
				case ACTION_QYTJ:
					map = BifenHttpApi.getLqPlayerTechnic(
							URLs.getLqPlayerTechnicUrl(mParams), 3);
					if (map.get("data") != null) {
						lqfenxiList = (List<LqFenXi>) map.get("data");
					}
					if (map.get("sub") != null) {
						subList = (List<SubMatch>) map.get("sub");
						if (mSub == null) {
							for (SubMatch sub : subList) {
								if (sub.selected) {
									mSub = sub;
								}
							}
						}
					}
					// For QYTJ the general options come from the response's "type" entry, and the
					// flagged one becomes the default.
					if (map.get("type") != null) {
						generalList = (List<General>) map.get("type");
						if (mGeneral == null) {
							for (General general : generalList) {
								if (general.selected) {
									mGeneral = general;
								}
							}
						}
					}
					break;
				}
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Published even after an error, so the dialogs offer whatever options this load
			// produced.
			mSubList = subList;
			mGeneralList = generalList;
			if (mError) {
				APPUtils.toast(mContext,
						getResources().getString(R.string.bf_loading_fail));
			}
			mProgressLayout.setVisibility(View.GONE);
			// With no season the title starts with a single space, for example " " followed by the
			// league name.
			String title = (mSeason == null ? "" : mSeason) + " "
					+ mLeague.name;
			mHeadTitleText.setText(title);
			// The filter bar is hidden when both option lists are empty; otherwise each button
			// shows only when its selection is non-null.
			if (mSubList.size() <= 0 && mGeneralList.size() <= 0) {
				mExtendLayout.setVisibility(View.GONE);
			} else {
				mExtendLayout.setVisibility(View.VISIBLE);
				if (mSub == null) {
					mBtnSub.setVisibility(View.GONE);
				} else {
					mBtnSub.setVisibility(View.VISIBLE);
					mBtnSub.setText(mSub.name);
				}
				if (mGeneral == null) {
					mBtnGeneral.setVisibility(View.GONE);
				} else {
					mBtnGeneral.setVisibility(View.VISIBLE);
					mBtnGeneral.setText(mGeneral.name);
				}
			}
			// Switches the visible views before a new adapter is installed, so the previous tab's
			// list is hidden first.
			layoutReset();
			switch (mCurrentAction) {
			case ACTION_JFPM:
				// A new adapter is created on every load instead of reusing the old one.
				mJFPMAdapter = new LqLeagueJifenAdapter(mContext);
				mJFPMAdapter.setList(lqfenxiList);
				mExpandableListView.setAdapter(mJFPMAdapter);
				mEmptyView.setVisibility(lqfenxiList.size() > 0 ? View.GONE
						: View.VISIBLE);
				expandList();
				break;
			case ACTION_SCSG://赛程赛果
				mSCSGAdapter = new LeagueSaichengAdapter(mContext);
				mSCSGAdapter.setList(matchList);
				mListView.setAdapter(mSCSGAdapter);
				mEmptyView.setVisibility(matchList.size() > 0 ? View.GONE
						: View.VISIBLE);
				break;
			case ACTION_QDTJ://球队统计
				mQDTJAdapter = new LqLeagueTeamCountAdapter(mContext);
				if (mGeneral != null) {
					// Part id 1 shows the first header layout and any other id shows the second;
					// the same id tells the adapter which part to show.
					if (mGeneral.id == 1) {
						mLayoutPart1.setVisibility(View.VISIBLE);
						mLayoutPart2.setVisibility(View.GONE);
					} else {
						mLayoutPart1.setVisibility(View.GONE);
						mLayoutPart2.setVisibility(View.VISIBLE);
					}
					mQDTJAdapter.setPart(mGeneral.id);
				}
				mQDTJAdapter.setList(lqfenxiList);
				mListView.setAdapter(mQDTJAdapter);
				mEmptyView.setVisibility(lqfenxiList.size() > 0 ? View.GONE
						: View.VISIBLE);
				break;
			case ACTION_QYTJ://球员统计
				mQYTJAdapter = new LqLeaguePlayerTechnicAdapter(mContext);
				if (mGeneral != null) {
					// The chosen type id tells the adapter which statistic to show; with no
					// general the adapter keeps its own default.
					mQYTJAdapter.setType(mGeneral.id);
				}
				mQYTJAdapter.setList(lqfenxiList);
				mListView.setAdapter(mQYTJAdapter);
				mEmptyView.setVisibility(lqfenxiList.size() > 0 ? View.GONE
						: View.VISIBLE);
				break;
			}
			super.onPostExecute(result);
		}
	}

}
