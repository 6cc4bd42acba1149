/*
 * Shows one match's detail screen: a header with team pictures, names, kickoff time, status and
 * either a "vs" mark or the score, above four footer tabs (events, analysis, and two odds lists).
 * Every tab switch or row click sets the shared fields mCurrentAction, mMatchId and mCompanyId,
 * then starts a new MyTask. MyTask fetches the data on a background thread and, back on the UI
 * thread, swaps the visible layout and builds a fresh adapter. A click on a row of the type-0 odds
 * list sets mMatchId above zero, which switches that tab to a two-pane view: companies on the left
 * and odds movement on the right. A click on a company reloads only the right pane.
 */
package com.renvizo.bifen.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.model.LqFenXi;
import com.renvizo.app.model.Match;
import com.renvizo.app.model.Odds;
import com.renvizo.app.model.ShiJian;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.adapter.LqFenxiAdapter;
import com.renvizo.bifen.adapter.LqShijianAdapter;
import com.renvizo.bifen.adapter.OddsAdapter;
import com.renvizo.bifen.adapter.OddsCompanyAdapter;
import com.renvizo.bifen.adapter.OddsMovementAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LqFenxiActivity extends Activity {
	// 列表
	private ExpandableListView mListSJ;
	private ExpandableListView mListFX;
	private ListView mListYP;
	private ListView mListOP;

	private LoadingDialog mLoading;
	private Match mMatch;
	private LqShijianAdapter mSJAdapter; // 赛事
	private LqFenxiAdapter mFXAdapter; // 分析
	private OddsAdapter mOddsAdapter; // 亚盘、欧赔

	private Button mBtnRight;
	private ImageButton mBtnBack;
	private TextView mHeadTitleText;
	// 按钮切换布局
	private TabButton mBtnGK;
	private TabButton mBtnFX;
	private TabButton mBtnYP;
	private TabButton mBtnOP;

	private Activity mContext;
	/**
	 * Set by the background thread when a fetch throws, and read in onPostExecute. It is cleared
	 * at the start of every task.
	 */
	private boolean mError;
	/**
	 * Request parameters shared by every task. id and date are set once in onCreate; matchid and
	 * companyid are only written when the odds-movement view loads, so they keep their last values
	 * afterwards.
	 */
	private URLs mParams = new URLs();

	// 选项卡
	private LinearLayout mLayoutGK;
	private LinearLayout mLayoutFX;
	private LinearLayout mLayoutYP;
	private LinearLayout mLayoutOP;
	// 赔率变化布局
	private LinearLayout mLayoutCHANGE;
	private ListView mListLeft;
	private ListView mListRight;
	/**
	 * Odds rows for the current odds tab. In the movement view the same list also fills the left
	 * company pane.
	 */
	private List<Odds> mOddsList = new ArrayList<Odds>();

	// 选项卡
	private static final int ACTION_GK = 0;
	private static final int ACTION_FX = 1;
	private static final int ACTION_YP = 2;
	private static final int ACTION_OP = 3;
	/**
	 * One of the ACTION_ constants. It selects the footer button, the visible layout and which
	 * request doInBackground makes.
	 */
	private int mCurrentAction;

	/**
	 * Zero means the odds tabs show their plain list; above zero means the movement view for that
	 * match. Every tab click resets it to zero.
	 */
	private int mMatchId;
	private int mCompanyId;
	private OddsCompanyAdapter mOddsCompanyAdapter;
	private OddsMovementAdapter mOddsMovementAdapter;
	/**
	 * True when the movement view was reloaded by a company click, so the left pane and its
	 * adapter are kept instead of rebuilt.
	 */
	private boolean mIsFromCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// The flag picks the layout: true loads bf_lq_fenxi_layout, false loads the night variant.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_lq_fenxi_layout : R.layout.night_bf_lq_fenxi_layout);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		// The intent must carry a Match under "match". Without it this is null and the next line
		// throws a NullPointerException.
		mMatch = (Match) getIntent().getSerializableExtra("match");
		mParams.id = mMatch.id;
		// The request date is derived from the kickoff timestamp ks.
		mParams.date = DateUtil.TimeStamp2Date(mMatch.ks);
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mBtnRight.setVisibility(View.GONE);

		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mHeadTitleText.setText(R.string.bf_headtitle_fenxi);
		mHeadTitleText.setBackgroundDrawable(null);

		// head
		mBtnBack.setOnClickListener(mOnMyClickListener);

		// footer
		mBtnGK = (TabButton) findViewById(R.id.btnGK);
		mBtnFX = (TabButton) findViewById(R.id.btnFX);
		mBtnYP = (TabButton) findViewById(R.id.btnYP);
		mBtnOP = (TabButton) findViewById(R.id.btnOP);
		mBtnGK.setOnClickListener(mOnMyClickListener);
		mBtnFX.setOnClickListener(mOnMyClickListener);
		mBtnYP.setOnClickListener(mOnMyClickListener);
		mBtnOP.setOnClickListener(mOnMyClickListener);

		// Only an initial state; btnReset below overrides it once mCurrentAction is chosen.
		mBtnGK.selected();
		mLayoutGK = (LinearLayout) findViewById(R.id.fenxi_sj_layout);
		mLayoutFX = (LinearLayout) findViewById(R.id.fenxi_fx_layout);
		mLayoutYP = (LinearLayout) findViewById(R.id.fenxi_yp_layout);
		mLayoutOP = (LinearLayout) findViewById(R.id.fenxi_op_layout);

		mListSJ = (ExpandableListView) findViewById(R.id.sj_list);
		mListFX = (ExpandableListView) findViewById(R.id.fx_list);
		mListYP = (ListView) findViewById(R.id.yp_list);
		mListOP = (ListView) findViewById(R.id.op_list);
		// Both odds lists share one listener, which ignores taps when the adapter type is 1.
		mListYP.setOnItemClickListener(mOnOddsItemClickListener);
		mListOP.setOnItemClickListener(mOnOddsItemClickListener);

		mLayoutCHANGE = (LinearLayout) findViewById(R.id.oddslist_layout);
		mListLeft = (ListView) findViewById(R.id.left_list);
		mListRight = (ListView) findViewById(R.id.right_list);
		// Only the company pane is clickable; movement rows on the right have no listener.
		mListLeft.setOnItemClickListener(mOnCompanyItemClickListener);

		initHead();
		// A "source" extra forces the first odds tab whatever the match status. Otherwise status 0
		// opens the analysis tab, because the events tab fetches nothing for status 0; any other
		// status opens the events tab.
		if (getIntent().hasExtra("source")) {
			// 带 source 参数时直接看这个比赛的赔率
			mCurrentAction = ACTION_YP;
			btnReset();
			new MyTask().execute();
		} else {
			if (mMatch.status == 0) { // 未开始分析
				mCurrentAction = ACTION_FX;
				btnReset();
				new MyTask().execute();
			} else {
				mCurrentAction = ACTION_GK;
				btnReset();
				new MyTask().execute();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a slide-out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the last task's dialog so it is not left attached to a destroyed window.
		if (mLoading != null) {
			mLoading.dismiss();
		}
		super.onDestroy();
	};

	// 头部赋值
	private void initHead() {
		/*********************************************** 顶部 ***************************************************/
		RemoteImageView homeView = (RemoteImageView) findViewById(R.id.home_view);
		RemoteImageView guestView = (RemoteImageView) findViewById(R.id.guest_view);
		homeView.setNullImage(R.drawable.no_team_pic);
		guestView.setNullImage(R.drawable.no_team_pic);
		homeView.setImageUrl(URLs.getLqTeamPicUrl(mMatch.tid1));
		guestView.setImageUrl(URLs.getLqTeamPicUrl(mMatch.tid2));

		ImageView vsView = (ImageView) findViewById(R.id.vs_view);
		TextView homeText = (TextView) findViewById(R.id.home_name_text);
		TextView guestText = (TextView) findViewById(R.id.guest_name_text);

		TextView timeText = (TextView) findViewById(R.id.time_text);
		TextView scoreText = (TextView) findViewById(R.id.score_text);
		TextView statusText = (TextView) findViewById(R.id.status_text);
		// Status 0 shows the "vs" image; any other status shows the score, for example s1=98 and
		// s2=102 gives "98:102".
		if (mMatch.status == 0) {
			vsView.setVisibility(View.VISIBLE);
			scoreText.setVisibility(View.GONE);
		} else {
			vsView.setVisibility(View.GONE);
			scoreText.setVisibility(View.VISIBLE);
			scoreText.setText(new StringBuilder().append(mMatch.s1).append(":").append(mMatch.s2).toString());
		}
		homeText.setText(mMatch.t1);
		guestText.setText(mMatch.t2);
		homeText.setText(mMatch.t1);
		guestText.setText(mMatch.t2);
		// Both the home and the guest icon change when only the home name contains "(中)" or "[中]".
		if (mMatch.t1 != null && (mMatch.t1.contains("(中)") || mMatch.t1.contains("[中]"))) {
			ImageView zhuIconView = (ImageView) findViewById(R.id.zhu_icon_view);
			ImageView keIconView = (ImageView) findViewById(R.id.ke_icon_view);
			zhuIconView.setImageResource(R.drawable.zhong_team_icon);
			keIconView.setImageResource(R.drawable.zhong_team_icon);
		}
		timeText.setText(DateUtil.TimeStamp2ShortDateTime(mMatch.ks));
		// The status text is set only when the status map has this code; otherwise the layout's
		// default text stays.
		if (BiFenUtils.getMatchStatus(mContext).containsKey(mMatch.status)) {
			statusText.setText((CharSequence) BiFenUtils.getMatchStatus(mContext).get(mMatch.status));
		}
	}

	/**
	 * 我的点击
	 */
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;

			// Each tab click first zeroes mMatchId, so a tab always opens its plain list rather
			// than a movement view left from before.
			case R.id.btnFX:
				mMatchId = 0;
				mCurrentAction = ACTION_FX;
				btnReset();
				new MyTask().execute();
				break;

			case R.id.btnYP:
				mMatchId = 0;
				mCurrentAction = ACTION_YP;
				btnReset();
				new MyTask().execute();
				break;

			case R.id.btnOP:
				mMatchId = 0;
				mCurrentAction = ACTION_OP;
				btnReset();
				new MyTask().execute();
				break;

			case R.id.btnGK:
				mMatchId = 0;
				mCurrentAction = ACTION_GK;
				btnReset();
				new MyTask().execute();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Clears all four buttons, then selects the one for mCurrentAction. A value outside the four
	 * constants leaves none selected.
	 */
	protected void btnReset() {
		mBtnGK.unSelected();
		mBtnFX.unSelected();
		mBtnYP.unSelected();
		mBtnOP.unSelected();

		switch (mCurrentAction) {
		case ACTION_GK:
			mBtnGK.selected();
			break;
		case ACTION_FX:
			mBtnFX.selected();
			break;
		case ACTION_YP:
			mBtnYP.selected();
			break;
		case ACTION_OP:
			mBtnOP.selected();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides every panel, including the movement layout, then shows exactly one. The odds tabs show
	 * the movement layout instead of their list when mMatchId is above zero.
	 */
	protected void layoutReset() {
		mLayoutCHANGE.setVisibility(View.GONE);
		mLayoutGK.setVisibility(View.GONE);
		mLayoutFX.setVisibility(View.GONE);
		mLayoutYP.setVisibility(View.GONE);
		mLayoutOP.setVisibility(View.GONE);
		switch (mCurrentAction) {
		case ACTION_GK:
			mLayoutGK.setVisibility(View.VISIBLE);
			break;
		case ACTION_FX:
			mLayoutFX.setVisibility(View.VISIBLE);
			break;
		case ACTION_YP:
			if (mMatchId > 0) {
				mLayoutYP.setVisibility(View.GONE);
				mLayoutCHANGE.setVisibility(View.VISIBLE);
			} else {
				mLayoutYP.setVisibility(View.VISIBLE);
				mLayoutCHANGE.setVisibility(View.GONE);
			}
			break;
		case ACTION_OP:
			if (mMatchId > 0) {
				mLayoutOP.setVisibility(View.GONE);
				mLayoutCHANGE.setVisibility(View.VISIBLE);
			} else {
				mLayoutOP.setVisibility(View.VISIBLE);
				mLayoutCHANGE.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The three result lists start empty, so onPostExecute can call size() when a fetch is skipped
	 * or throws; an empty result then hides its list.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {
		private List<ShiJian> shijianList = new ArrayList<ShiJian>();
		private List<LqFenXi> fenxiList = new ArrayList<LqFenXi>();
		private List<Odds> oddsList = new ArrayList<Odds>();

		@Override
		protected void onPreExecute() {
			mError = false;
			// A new dialog is created on every run and stored in the shared field that
			// onPostExecute and onDestroy dismiss.
			mLoading = new LoadingDialog(mContext);
			mLoading.setLoadText(getResources().getString(R.string.bf_loading));
			mLoading.show();
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Any exception only sets mError; the method always returns null, and the results
			// travel through the fields instead.
			try {
				switch (mCurrentAction) {
				case ACTION_GK:
					// Nothing is fetched for status 0, so shijianList stays empty and the events
					// list is hidden.
					if (mMatch.status != 0) {
						shijianList = BifenHttpApi.getLqShiJian(URLs.getLqShiJianUrl(mParams), 1);
					}
					break;
				case ACTION_FX:
					fenxiList = BifenHttpApi.getLqFenXi(URLs.getLqFenXiUrl(mParams), 3);
					break;
				case ACTION_YP:
					if (mMatchId > 0) {
						// The movement request needs both ids in mParams. If the response has no
						// "yapei" key, oddsList stays empty and the right pane is hidden.
						mParams.matchid = mMatchId;
						mParams.companyid = mCompanyId;
						Map<String, Object> oddsMap = BifenHttpApi.getOddsList(URLs.getLqOddsListUrl(mParams), 1);
						if (oddsMap.size() > 0 && oddsMap.containsKey("yapei")) {
							oddsList = (List<Odds>) oddsMap.get("yapei");
						}
					} else {
						// List mode replaces mOddsList, which the left pane later reuses when a
						// row opens the movement view.
						mOddsList.clear();
						mOddsList = BifenHttpApi.getYaPei(URLs.getLqYaPeiUrl(mParams), 1);
					}
					break;
				case ACTION_OP:
					if (mMatchId > 0) {
						mParams.matchid = mMatchId;
						mParams.companyid = mCompanyId;
						Map<String, Object> oddsMap = BifenHttpApi.getOddsList(URLs.getLqOddsListUrl(mParams), 1);
						// Same as the type-0 branch, but reads the "oupei" key.
						if (oddsMap.size() > 0 && oddsMap.containsKey("oupei")) {
							oddsList = (List<Odds>) oddsMap.get("oupei");
						}
					} else {
						mOddsList.clear();
						mOddsList = BifenHttpApi.getOuPei(URLs.getLqOuPeiUrl(mParams), 1);
					}
					break;

				default:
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
			if (mLoading != null) {
				mLoading.dismiss();
			}
			if (mError) {
				APPUtils.toast(mContext, getResources().getString(R.string.bf_loading_fail));
			}
			// Runs even after a failure, so the failure toast appears over the chosen panel with
			// its emptied list hidden.
			layoutReset();
			// mOddsAdapter is not null here, because the movement view is only reached through a
			// row click that already read mOddsAdapter.
			if (mMatchId > 0) { // 看点击赔率变化
				if (!mIsFromCompany) {
					mOddsCompanyAdapter = new OddsCompanyAdapter(mContext);
					// The company id is written to a static field, so every OddsCompanyAdapter
					// instance shares it.
					OddsCompanyAdapter.mCompanyId = mCompanyId;
					mOddsCompanyAdapter.setList(mOddsList);
					mListLeft.setAdapter(mOddsCompanyAdapter);
				}
				mOddsMovementAdapter = new OddsMovementAdapter(mContext);
				// The right pane copies the type of the list that was tapped, which is 0 in the
				// current click path.
				mOddsMovementAdapter.setType(mOddsAdapter.getType());
				mOddsMovementAdapter.setList(oddsList);
				mListRight.setAdapter(mOddsMovementAdapter);
				mListRight.setVisibility(oddsList.size() > 0 ? View.VISIBLE : View.GONE);
			} else {
				switch (mCurrentAction) {
				case ACTION_GK:
					mSJAdapter = new LqShijianAdapter(mContext);
					mSJAdapter.setMatch(mMatch);
					mSJAdapter.setList(shijianList);
					mListSJ.setAdapter(mSJAdapter);
					// The count is read right after setAdapter, while every group is still
					// collapsed, so it counts groups before each one is expanded.
					int sjGroupCount = mListSJ.getCount();
					for (int i = 0; i < sjGroupCount; i++) {
						mListSJ.expandGroup(i);
					}
					mListSJ.setVisibility(shijianList.size() > 0 ? View.VISIBLE : View.GONE);
					break;
				case ACTION_FX:
					mFXAdapter = new LqFenxiAdapter(mContext);
					mFXAdapter.setMatch(mMatch);
					mFXAdapter.setList(fenxiList);
					mListFX.setAdapter(mFXAdapter);
					int fxGroupCount = mListFX.getCount();
					for (int i = 0; i < fxGroupCount; i++) {
						mListFX.expandGroup(i);
					}
					mListFX.setVisibility(fenxiList.size() > 0 ? View.VISIBLE : View.GONE);
					break;
				case ACTION_YP:
					mOddsAdapter = new OddsAdapter(mContext);
					// Type 0 marks this first odds tab. The row listener reads it to allow the
					// movement view.
					mOddsAdapter.setIsLanQiu();
					mOddsAdapter.setType(0);
					mOddsAdapter.setList(mOddsList);
					mListYP.setAdapter(mOddsAdapter);
					mListYP.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
					break;
				case ACTION_OP:
					layoutReset();
					mOddsAdapter = new OddsAdapter(mContext);
					mOddsAdapter.setIsLanQiu();
					// Type 1 marks the second odds tab, whose rows the listener ignores.
					mOddsAdapter.setType(1);
					mOddsAdapter.setList(mOddsList);
					mListOP.setAdapter(mOddsAdapter);
					mListOP.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
					break;

				default:
					break;
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * ListView项目单击事件<br>
	 * 公司单击 切换公司的赔率变化
	 */
	private AdapterView.OnItemClickListener mOnCompanyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// mMatchId keeps the value from the earlier row click, so this task reloads the
			// movement view with the new company. The left adapter is kept and only its selection
			// moves.
			mIsFromCompany = true;
			Odds odds = (Odds) mOddsCompanyAdapter.getItem(position);
			mCompanyId = odds.companyId;
			mOddsCompanyAdapter.changeSelected(mCompanyId);
			new MyTask().execute();
		}
	};

	/**
	 * ListView项目单击事件<br>
	 * 赔率单击 查看赔率变化
	 */
	private AdapterView.OnItemClickListener mOnOddsItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only a type-0 list opens the movement view. A row whose matchId is 0 leaves mMatchId
			// at 0, so the task just reloads the plain list.
			if (mOddsAdapter.getType() != 1) {// 非欧赔
				mIsFromCompany = false;
				Odds odds = (Odds) mOddsAdapter.getItem(position);
				mMatchId = odds.matchId;
				mCompanyId = odds.companyId;
				new MyTask().execute();
			}
		}
	};

}
