/*
 * Shows one league's cup data in an expandable list, switching between the "jifen" and "saicheng"
 * lists from the server, with dialogs for picking a season and a group. Every user action updates
 * the shared fields mSeason, mSub, mCurrentAction and mParams, then starts a new MyTask. MyTask
 * fetches the map in the background, replaces the season and group lists, and adopts the server's
 * selected defaults when nothing has been chosen yet. Its onPostExecute then decides which list
 * and buttons to show. The league from the intent supplies the id used by every request.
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
import com.renvizo.app.model.League;
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.model.Season;
import com.renvizo.app.model.SubMatch;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.EmptyView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.bifen.adapter.LqLeagueCupAdapter;
import com.renvizo.bifen.function.BifenHttpApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LqLeagueCupActivity extends Activity {

	/**
	 * Values of mCurrentAction: ACTION_JF shows the "jifen" list and ACTION_SC the "saicheng"
	 * list; onPostExecute can turn JF into SC when the jifen list comes back empty.
	 */
	private static final int ACTION_JF = 0, ACTION_SC = 1;

	private Activity mContext;

	private ImageButton mBtnBack;
	private Button mBtnRight, mBtnSub, mBtnJF, mBtnSC;
	private TextView mHeadTitleText;
	private ExpandableListView mExpandableListView;
	private LinearLayout mProgressLayout;
	private EmptyView mEmptyView;

	private LqLeagueCupAdapter mAdapter;

	/**
	 * Held so each choice listener can dismiss its own dialog; every call to seasonDialog or
	 * subDialog overwrites the field with a newly built dialog.
	 */
	private Dialog mSubDialog, mSeasonDialog;

	/**
	 * Null until the first load adopts the season flagged selected, or the user picks one; it is
	 * also shown in the title.
	 */
	private String mSeason;
	private SubMatch mSub;
	private League mLeague;
	/**
	 * Both lists are replaced wholesale by MyTask on its background thread when the response
	 * carries them, and the dialogs read them later on the UI thread.
	 */
	private List<SubMatch> mSubList = new ArrayList<SubMatch>();
	private List<Season> mSeasonList = new ArrayList<Season>();
	/**
	 * Request parameters: id is set once in onCreate, season when a season is chosen or defaulted,
	 * and subid is rewritten from mSub at the start of every load.
	 */
	private URLs mParams = new URLs();
	private int mCurrentAction = ACTION_JF;

	private boolean mError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// A true BOTI_MODE_SUN_NIGHT selects bf_league_cup_layout and false the night_ variant;
		// selectJF and selectSC branch on the same flag.
		this.setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_league_cup_layout
				: R.layout.night_bf_league_cup_layout);

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		this.mProgressLayout = (LinearLayout) this.findViewById(R.id.progress_container_layout);
		this.mEmptyView = (EmptyView) this.findViewById(android.R.id.empty);
		// The "league" extra must be present, because its id is copied into the request parameters
		// on the next line.
		this.mLeague = (League) this.getIntent().getSerializableExtra("league");
		this.mParams.id = mLeague.id;

		this.mBtnBack = (ImageButton) this.findViewById(R.id.btn_back);
		this.mBtnRight = (Button) this.findViewById(R.id.btn_right);
		this.mHeadTitleText = (TextView) this.findViewById(R.id.head_title_text);

		this.mBtnRight.setVisibility(View.VISIBLE);
		this.mBtnRight.setText(R.string.bf_btn_season);
		this.mHeadTitleText.setBackgroundDrawable(null);

		this.mBtnBack.setOnClickListener(this.mOnMyClickListener);
		this.mBtnRight.setOnClickListener(this.mOnMyClickListener);

		this.mBtnSub = (Button) this.findViewById(R.id.btn_sub);
		this.mBtnJF = (Button) this.findViewById(R.id.btn_jf);
		this.mBtnSC = (Button) this.findViewById(R.id.btn_sc);

		this.mBtnSub.setOnClickListener(this.mOnMyClickListener);
		this.mBtnJF.setOnClickListener(this.mOnMyClickListener);
		this.mBtnSC.setOnClickListener(this.mOnMyClickListener);

		this.mExpandableListView = (ExpandableListView) this.findViewById(R.id.expandable_list);

		// The first load runs with no season and no group, so the server's selected flags fill
		// both in.
		new MyTask().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Only visual: the JF button gets the pressed drawable and white text, and the SC button
	 * reverts; callers set mCurrentAction themselves.
	 */
	public void selectJF() {
		this.mBtnJF.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_p
				: R.drawable.night_btn_cup_saicheng_p);
		this.mBtnSC.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_n
				: R.drawable.night_btn_cup_saicheng_n);
		this.mBtnJF.setTextColor(this.getResources().getColor(R.color.white));
		this.mBtnSC.setTextColor(this.getResources().getColor(
				AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
	}

	/**
	 * Mirror of selectJF with the two buttons swapped.
	 */
	public void selectSC() {
		this.mBtnJF.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_n
				: R.drawable.night_btn_cup_saicheng_n);
		this.mBtnSC.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.btn_cup_saicheng_p
				: R.drawable.night_btn_cup_saicheng_p);
		this.mBtnJF.setTextColor(this.getResources().getColor(
				AppContext.BOTI_MODE_SUN_NIGHT ? R.color.base_text_color : R.color.night_base_text_color));
		this.mBtnSC.setTextColor(this.getResources().getColor(R.color.white));
	}

	/**
	 * 赛季对话框
	 */
	protected Dialog seasonDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bf_select_season);
		// Declared final so the listener can map the clicked row back to a name; the loop below
		// fills it before the dialog can be shown.
		final String[] seasonNames = new String[this.mSeasonList.size()];
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if (mSeasonDialog != null) {
					mSeasonDialog.dismiss();
				}
				// Picking a season clears the group, so the next load adopts that season's
				// server-selected group, and it forces the jifen view.
				mSeason = seasonNames[this.getWhich()];
				mParams.season = mSeason;
				mSub = null;
				mCurrentAction = ACTION_JF;
				new MyTask().execute();
			}
		};
		// Preselects the row that matches the current season; with no match or a null season, row
		// 0 is checked. For example, seasons [A, B, C] with mSeason B give selectItem 1.
		int selectItem = 0;
		for (int i = 0; i < this.mSeasonList.size(); i++) {
			seasonNames[i] = this.mSeasonList.get(i).name;
			if (this.mSeason != null && seasonNames[i].equals(this.mSeason)) {
				selectItem = i;
			}
		}
		// The listener reads the chosen row through getWhich, so it is seeded with the preselected
		// row before the dialog exists.
		choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(seasonNames, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);
		return this.mSeasonDialog = builder.create();
	}

	/**
	 * 组别对话框
	 */
	protected Dialog subDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bf_select_sub);
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				super.onClick(dialogInterface, which);
				if (mSubDialog != null) {
					mSubDialog.dismiss();
				}
				// Only the group changes here; doInBackground derives subid from mSub, and the
				// season stays in mParams.
				mSub = mSubList.get(this.getWhich());
				mCurrentAction = ACTION_JF;
				new MyTask().execute();
			}
		};
		String[] subNames = new String[mSubList.size()];
		int selectItem = 0;
		for (int i = 0; i < this.mSubList.size(); i++) {
			subNames[i] = this.mSubList.get(i).name;
			// Matched by name rather than identity, because mSub may come from an earlier list
			// that a later load has replaced.
			if (this.mSub != null && subNames[i].equals(this.mSub.name)) {
				selectItem = i;
			}
		}
		choiceListener.setWhich(selectItem);
		builder.setSingleChoiceItems(subNames, selectItem, choiceListener);
		builder.setNegativeButton(R.string.bf_btn_cancel, null);
		return this.mSubDialog = builder.create();
	}

	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// JF and SC clicks refetch from the network instead of reusing earlier lists, because
			// each MyTask holds its own lists.
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_sub:
				subDialog().show();
				break;
			case R.id.btn_jf:
				mCurrentAction = ACTION_JF;
				new MyTask().execute();
				break;
			case R.id.btn_sc:
				mCurrentAction = ACTION_SC;
				new MyTask().execute();
				break;
			case R.id.btn_right:
				seasonDialog().show();
				break;
			default:
				break;
			}
		}
	};

	private class MyTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Each task starts with empty lists, so a response that lacks a key renders as an empty
		 * list.
		 */
		List<LqFenXi> jfList = new ArrayList<LqFenXi>();
		List<LqFenXi> scList = new ArrayList<LqFenXi>();

		@Override
		protected void onPreExecute() {
			// The error flag is reset for every load and read in onPostExecute.
			mError = false;
			mProgressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// 0 is sent when no group is chosen.
				mParams.subid = mSub == null ? 0 : mSub.id;
				Map<String, Object> cupMap = BifenHttpApi.getLqCupSaiCheng(URLs.getLqCupSaiChengUrl(mParams), 3);
				if (cupMap.get("jifen") != null) {
					jfList = (List<LqFenXi>) cupMap.get("jifen");
				}
				if (cupMap.get("saicheng") != null) {
					scList = (List<LqFenXi>) cupMap.get("saicheng");
				}
				if (cupMap.get("sub") != null) {
					mSubList = (List<SubMatch>) cupMap.get("sub");
					// The server default is adopted only when the user has not chosen a group; if
					// several entries are flagged selected, the last one wins.
					if (mSub == null) {
						for (SubMatch sub : mSubList) {
							if (sub.selected) {
								mSub = sub;
							}
						}
					}
				}
				if (cupMap.get("season") != null) {
					mSeasonList = (List<Season>) cupMap.get("season");
					if (mSeason == null) {
						for (Season season : mSeasonList) {
							if (season.selected) {
								mSeason = season.name;
								// The season is also written into the parameters so that later
								// requests carry it; the first request had none.
								mParams.season = mSeason;
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception sets the flag, but lists already assigned before the failure are
				// kept and still rendered by onPostExecute.
				mError = true;
				e.printStackTrace();
			}
			// The result is unused; everything passes back through fields.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (mError) {
				APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
			}

			mProgressLayout.setVisibility(View.GONE);
			// For example, season "2013" and league "X" give "2013 X"; without a season the title
			// starts with a space.
			mHeadTitleText.setText((mSeason == null ? "" : mSeason) + " " + mLeague.name);
			mBtnSub.setText(mSub == null ? getResources().getString(R.string.bf_btn_group) : mSub.name);

			// There are four cases, and the JF button stays visible only when the jifen list is
			// non-empty. An empty jifen list while JF is requested switches the view to SC.
			if (jfList.size() > 0 && mCurrentAction == ACTION_JF) {
				selectJF();
				mBtnJF.setVisibility(View.VISIBLE);
			}else if(jfList.size() <= 0 && mCurrentAction == ACTION_JF){
				mCurrentAction = ACTION_SC;
				selectSC();
				mBtnJF.setVisibility(View.GONE);
			}else if(jfList.size() > 0 && mCurrentAction == ACTION_SC){
				selectSC();
				mBtnJF.setVisibility(View.VISIBLE);
			}else{
				selectSC();
				mBtnJF.setVisibility(View.GONE);
			}

			switch (mCurrentAction) {
			case ACTION_JF:
				// A fresh adapter is built on every load. Right after setAdapter all groups are
				// collapsed, so getCount equals the group count and the loop expands every group.
				mAdapter = new LqLeagueCupAdapter(mContext);
				mAdapter.setList(jfList);
				mExpandableListView.setAdapter(mAdapter);
				int jfGroupCount = mExpandableListView.getCount();
				for (int i = 0; i < jfGroupCount; i++) {
					mExpandableListView.expandGroup(i);
				}
				// The empty view appears only when the displayed list has no entries.
				mEmptyView.setVisibility(jfList.size() > 0 ? View.GONE : View.VISIBLE);
				break;
			case ACTION_SC:
				mAdapter = new LqLeagueCupAdapter(mContext);
				mAdapter.setList(scList);
				mExpandableListView.setAdapter(mAdapter);
				int scGroupCount = mExpandableListView.getCount();
				for (int i = 0; i < scGroupCount; i++) {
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
}
