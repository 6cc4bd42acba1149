/*
 * Shows one match's analysis screen: a header with both teams, the score or a vs mark, and the
 * status, above six tabs whose data are fetched in the background and shown one panel at a time.
 * Each tab click or list-row click stores its choice in shared fields (mCurrentAction, mMatchId,
 * mCompanyId, mIsFromCompany) and starts a new MyTask. Its doInBackground picks the request from
 * those fields, and its onPostExecute calls layoutReset and fills the matching adapter. The three
 * odds tabs have two levels. With mMatchId at zero they show a list held in mOddsList; a row click
 * sets mMatchId and swaps in a two-column view, that list on the left and the odds fetched for the
 * clicked row's match and company on the right.
 */
package com.renvizo.bifen.activity;

import android.annotation.SuppressLint;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.model.FenXi;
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
import com.renvizo.bifen.adapter.FenxiAdapter;
import com.renvizo.bifen.adapter.OddsAdapter;
import com.renvizo.bifen.adapter.OddsCompanyAdapter;
import com.renvizo.bifen.adapter.OddsMovementAdapter;
import com.renvizo.bifen.adapter.ShijianAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.NormalSetting;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比分分析列表
 */
public class FenxiActivity extends Activity {
	/**
	 * 时间轴
	 */
	private static final int ACTION_SJ = 0;
	/**
	 * 球队真容
	 */
	private static final int ACTION_ZR = 1;
	/**
	 * 单场分析
	 */
	private static final int ACTION_FX = 2;
	/**
	 * 亚盘
	 */
	private static final int ACTION_YP = 3;
	/**
	 * 欧赔
	 */
	private static final int ACTION_OP = 4;
	/**
	 * 大小球
	 */
	private static final int ACTION_DX = 5;

	private Activity mContext;
	private SildingFinishLayout mSildingFinishLayout;
	private ImageButton mBtnBack;
	private Button mBtnRight;
	private TextView mHeadTitleText;

	private TabButton mBtnSJ, mBtnZR, mBtnFX, mBtnYP, mBtnOP, mBtnDX;
	/**
	 * mLayoutCHANGE is the two-column panel that layoutReset shows in place of the YP, OP or DX
	 * panel whenever mMatchId is above zero.
	 */
	private LinearLayout mLayoutSJ,mLayoutFX, mLayoutYP, mLayoutOP, mLayoutDX,mLayoutCHANGE;
	private ScrollView mLayoutZR;
	private ExpandableListView mListSJ, mListFX;
	private ListView mListYP, mListOP, mListDX ,mOddsLeftListView,mOddsRightListView;
	private LinearLayout mHsfLayout, mGsfLayout, mHtbLayout, mGtbLayout, mHsbLayout, mGsbLayout, mHtsLayout, mGtsLayout, mHqtLayout, mGqtLayout;
	private TextView mHsfText, mGsfText, mHtbText, mGtbText, mHsbText, mGsbText, mHtsText, mGtsText, mHqtText, mGqtText;
	// 比赛详情
	private Match mMatch;
	/**
	 * Request parameters shared by every load. id and date are set from the match; matchid and
	 * companyid are written by each detail load and stay set afterwards.
	 */
	private URLs mParams;

	/**
	 * Decides both which request MyTask sends and which panel layoutReset shows. onCreate replaces
	 * this default before the first load.
	 */
	private int mCurrentAction = ACTION_FX;
	
	private OddsCompanyAdapter  mOddsCompanyAdapter;
	/**
	 * Holds the list-level rows of the last odds tab loaded. After a row click it is reused as the
	 * left column, so it must still hold that tab's list when a detail load finishes.
	 */
	private List<Odds> mOddsList = new ArrayList<Odds>();
	private OddsMovementAdapter  mOddsMovementAdapter;
	private ShijianAdapter mSJAdapter;
	private FenxiAdapter mFXAdapter;
	private OddsAdapter mOddsAdapter;
	/**
	 * mError is reset in onPreExecute and set by any exception in doInBackground. mIsFromCompany
	 * is true only when the load came from a left-column click, which keeps the existing left
	 * adapter.
	 */
	private boolean mError,mIsFromCompany;
	/**
	 * mMatchId above zero means an odds tab is at detail level. Any tab or back click resets it to
	 * 0; only an odds-list row click sets it.
	 */
	private int mMatchId,mCompanyId;
	
	/**
	 * Replaced by a new dialog at the start of every load and dismissed in onPostExecute and
	 * onDestroy.
	 */
	private LoadingDialog mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// A true flag selects the day layout, false the night one. Both must contain every view id
		// looked up below, or the casts and listeners fail.
		setContentView(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.bf_fenxi_layout : R.layout.night_bf_fenxi_layout);

		// 侧滑关闭Activity
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		// Swiping the sliding layout closes the screen the same way as the back button, minus the
		// exit animation.
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});
		
		mParams = new URLs();
		// Precondition: the launching intent must carry a Match under "match". Its id and start
		// timestamp feed every request URL.
		mMatch = (Match) getIntent().getSerializableExtra("match");
		mParams.id = mMatch.id;
		mParams.date = DateUtil.TimeStamp2Date(mMatch.ks);

		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mBtnRight.setVisibility(View.GONE);
		mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
		mHeadTitleText.setText(R.string.bf_headtitle_fenxi);
		mHeadTitleText.setBackgroundDrawable(null);
		mBtnBack.setOnClickListener(mOnMyClickListener);

		mBtnSJ = (TabButton) findViewById(R.id.btnSJ);
		mBtnZR = (TabButton) findViewById(R.id.btnZR);
		mBtnFX = (TabButton) findViewById(R.id.btnFX);
		mBtnYP = (TabButton) findViewById(R.id.btnYP);
		mBtnOP = (TabButton) findViewById(R.id.btnOP);
		mBtnDX = (TabButton) findViewById(R.id.btnDX);

		mBtnSJ.setOnClickListener(mOnMyClickListener);
		mBtnZR.setOnClickListener(mOnMyClickListener);
		mBtnFX.setOnClickListener(mOnMyClickListener);
		mBtnYP.setOnClickListener(mOnMyClickListener);
		mBtnOP.setOnClickListener(mOnMyClickListener);
		mBtnDX.setOnClickListener(mOnMyClickListener);
		// Only a first state. btnReset below clears all six tabs and selects the one for the
		// starting action.
		mBtnSJ.selected();

		mLayoutSJ = (LinearLayout) findViewById(R.id.fenxi_sj_layout);
		mLayoutZR = (ScrollView) findViewById(R.id.fenxi_zr_layout);
		mLayoutFX = (LinearLayout) findViewById(R.id.fenxi_fx_layout);
		mLayoutYP = (LinearLayout) findViewById(R.id.fenxi_yp_layout);
		mLayoutOP = (LinearLayout) findViewById(R.id.fenxi_op_layout);
		mLayoutDX = (LinearLayout) findViewById(R.id.fenxi_dx_layout);

		mListSJ = (ExpandableListView) findViewById(R.id.sj_list);
		mListFX = (ExpandableListView) findViewById(R.id.fx_list);
		mListYP = (ListView) findViewById(R.id.yp_list);
		mListOP = (ListView) findViewById(R.id.op_list);
		mListDX = (ListView) findViewById(R.id.dx_list);

		// All three odds lists share one row listener, which opens the detail level for the
		// clicked row.
		mListYP.setOnItemClickListener(mOnOddsItemClickListener);
		mListOP.setOnItemClickListener(mOnOddsItemClickListener);
		mListDX.setOnItemClickListener(mOnOddsItemClickListener);
		
		mLayoutCHANGE = (LinearLayout) findViewById(R.id.oddslist_layout);
		mOddsLeftListView = (ListView) findViewById(R.id.left_list);
		mOddsRightListView = (ListView) findViewById(R.id.right_list);
		// Only the left column takes clicks; the right column just displays the loaded rows.
		mOddsLeftListView.setOnItemClickListener(mOnCompanyItemClickListener);
		
		/**
		 * 球队真容
		 */
		mHsfLayout = (LinearLayout) findViewById(R.id.zr_hsf_layout);
		mGsfLayout = (LinearLayout) findViewById(R.id.zr_gsf_layout);
		mHtbLayout = (LinearLayout) findViewById(R.id.zr_htb_layout);
		mGtbLayout = (LinearLayout) findViewById(R.id.zr_gtb_layout);
		mHsbLayout = (LinearLayout) findViewById(R.id.zr_hsb_layout);
		mGsbLayout = (LinearLayout) findViewById(R.id.zr_gsb_layout);
		mHtsLayout = (LinearLayout) findViewById(R.id.zr_hts_layout);
		mGtsLayout = (LinearLayout) findViewById(R.id.zr_gts_layout);
		mHqtLayout = (LinearLayout) findViewById(R.id.zr_hqt_layout);
		mGqtLayout = (LinearLayout) findViewById(R.id.zr_gqt_layout);

		mHsfText = (TextView) findViewById(R.id.zr_hsf_text);
		mGsfText = (TextView) findViewById(R.id.zr_gsf_text);
		mHtbText = (TextView) findViewById(R.id.zr_htb_text);
		mGtbText = (TextView) findViewById(R.id.zr_gtb_text);
		mHsbText = (TextView) findViewById(R.id.zr_hsb_text);
		mGsbText = (TextView) findViewById(R.id.zr_gsb_text);
		mHtsText = (TextView) findViewById(R.id.zr_hts_text);
		mGtsText = (TextView) findViewById(R.id.zr_gts_text);
		mHqtText = (TextView) findViewById(R.id.zr_hqt_text);
		mGqtText = (TextView) findViewById(R.id.zr_gqt_text);

		// Not-started matches (status 0) open on the FX tab. Any other status opens on the SJ tab,
		// which needs a started match to load anything.
		initHead();
		if(mMatch.status == 0) {
			mCurrentAction = ACTION_FX;
			btnReset();
			new MyTask().execute();
		}else{
			/*进行中或者已结束*/
			mCurrentAction = ACTION_SJ;
			btnReset();
			new MyTask().execute();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, so the slide-out animation replaces the default one for the finish
		// just requested.
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onResume() {
		// Analytics sessions are paired: each onResume call here is matched by the onPause call
		// below.
		super.onResume();
		// 友盟数据统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟数据统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that may still be showing when the activity is destroyed
		// mid-load.
		if (mLoading != null) {
			mLoading.dismiss();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initHead() {

		// Fills the header once from the Match extra and then fetches the two team pictures
		// asynchronously.
		final RemoteImageView homeView = (RemoteImageView) findViewById(R.id.home_view);
		final RemoteImageView guestView = (RemoteImageView) findViewById(R.id.guest_view);
		homeView.setNullImage(R.drawable.no_team_pic);
		guestView.setNullImage(R.drawable.no_team_pic);

		mParams.id = mMatch.id;
		mParams.date = DateUtil.TimeStamp2Date(mMatch.ks);

		ImageView vsView = (ImageView) findViewById(R.id.vs_view);
		TextView homeText = (TextView) findViewById(R.id.home_name_text);
		TextView guestText = (TextView) findViewById(R.id.guest_name_text);
		TextView timeText = (TextView) findViewById(R.id.time_text);
		TextView scoreText = (TextView) findViewById(R.id.score_text);
		TextView statusText = (TextView) findViewById(R.id.status_text);
		// Status 0 shows the vs image. Any other status shows the score instead.
		if (mMatch.status == 0) {
			vsView.setVisibility(View.VISIBLE);
			scoreText.setVisibility(View.GONE);
		} else {
			vsView.setVisibility(View.GONE);
			scoreText.setVisibility(View.VISIBLE);
			// Builds "s1:s2". For example, s1 = 2 and s2 = 1 gives "2:1".
			scoreText.setText(new StringBuilder(String.valueOf(mMatch.s1)).append(":").append(mMatch.s2).toString());
		}
		homeText.setText(mMatch.t1);
		guestText.setText(mMatch.t2);
		// If the home name contains either marker, both the home and guest icons get the same
		// drawable; otherwise the layout's icons stay.
		if (mMatch.t1.contains("(中)") || mMatch.t1.contains("[中]")) {
			ImageView zhuIconView = (ImageView) findViewById(R.id.zhu_icon_view);
			ImageView keIconView = (ImageView) findViewById(R.id.ke_icon_view);
			zhuIconView.setImageResource(R.drawable.zhong_team_icon);
			keIconView.setImageResource(R.drawable.zhong_team_icon);
		}
		timeText.setText(DateUtil.TimeStamp2ShortDateTime(mMatch.ks));
		// The status text is set only when the status code is a key in the map; an unknown code
		// leaves the text as the layout had it.
		if (BiFenUtils.getMatchStatus(mContext).containsKey(mMatch.status)) {
			statusText.setText((CharSequence) BiFenUtils.getMatchStatus(mContext).get(mMatch.status));
		}

		// 获取球队图片
		String imgUrl = getIntent().getExtras().getString("imgUrl", "");
		// The company id is appended as an extra query parameter, so the incoming URL is expected
		// to already carry a query string. With no "imgUrl" extra, the request URL starts with
		// "&companyid=".
		imgUrl = new StringBuilder(imgUrl).append("&companyid=").append(NormalSetting.getCompanyId(mContext)).toString();
		// Expects a JSON body with a "data" object. A missing or null pic1 or pic2 is passed as an
		// empty string; malformed JSON only prints a stack trace and leaves the placeholder
		// images.
		Http.request(mContext, imgUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject data = new JSONObject(content);
					JSONObject teamResult = data.getJSONObject("data");
					String pic1 = "", pic2 = "";
					if (!teamResult.isNull("pic1")) {
						pic1 = teamResult.getString("pic1");
					}
					if (!teamResult.isNull("pic2")) {
						pic2 = teamResult.getString("pic2");
					}
					homeView.setImageUrl(pic1);
					guestView.setImageUrl(pic2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Unselects all six tabs, then selects the one for mCurrentAction. It must run after
	 * mCurrentAction changes.
	 */
	protected void btnReset() {

		mBtnSJ.unSelected();
		mBtnZR.unSelected();
		mBtnFX.unSelected();
		mBtnYP.unSelected();
		mBtnOP.unSelected();
		mBtnDX.unSelected();

		switch (mCurrentAction) {
		case ACTION_SJ:
			mBtnSJ.selected();
			break;
		case ACTION_ZR:
			mBtnZR.selected();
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
		case ACTION_DX:
			mBtnDX.selected();
			break;
		}

	}
	/**
	 * Hides every panel, including the two-column one, then shows the one for mCurrentAction. For
	 * the odds tabs the choice also depends on mMatchId.
	 */
	protected void layoutReset() {
		mLayoutSJ.setVisibility(View.GONE);
		mLayoutZR.setVisibility(View.GONE);
		mLayoutFX.setVisibility(View.GONE);
		mLayoutYP.setVisibility(View.GONE);
		mLayoutOP.setVisibility(View.GONE);
		mLayoutDX.setVisibility(View.GONE);
		
		mLayoutCHANGE.setVisibility(View.GONE);
		
		switch (mCurrentAction) {
		case ACTION_SJ:
			mLayoutSJ.setVisibility(View.VISIBLE);
			break;
		case ACTION_ZR:
			mLayoutZR.setVisibility(View.VISIBLE);
			break;
		case ACTION_FX:
			mLayoutFX.setVisibility(View.VISIBLE);
			break;
		case ACTION_YP:
			// At detail level the tab's list panel stays hidden and the two-column panel is shown
			// instead; the same rule repeats for OP and DX.
			if(mMatchId > 0){
				mLayoutYP.setVisibility(View.GONE);
				mLayoutCHANGE.setVisibility(View.VISIBLE);
			}else{
				mLayoutYP.setVisibility(View.VISIBLE);
				mLayoutCHANGE.setVisibility(View.GONE);
			}
			break;
		case ACTION_OP:
			if(mMatchId > 0){
				mLayoutOP.setVisibility(View.GONE);
				mLayoutCHANGE.setVisibility(View.VISIBLE);
			}else{
				mLayoutOP.setVisibility(View.VISIBLE);
				mLayoutCHANGE.setVisibility(View.GONE);
			}
			break;
		case ACTION_DX:
			if(mMatchId > 0){
				mLayoutDX.setVisibility(View.GONE);
				mLayoutCHANGE.setVisibility(View.VISIBLE);
			}else{
				mLayoutDX.setVisibility(View.VISIBLE);
				mLayoutCHANGE.setVisibility(View.GONE);
			}
			break;
		}
		
	}

	/**
	 * A left-column click keeps the detail level and its mMatchId. It switches only the company
	 * and reloads the right column.
	 */
	private AdapterView.OnItemClickListener mOnCompanyItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
				mIsFromCompany = true;
				Odds odds =  (Odds) mOddsCompanyAdapter.getItem(position);
				mCompanyId = odds.companyId;
				// Marks the new company in the left column at once, before the reload finishes.
				mOddsCompanyAdapter.changeSelected(mCompanyId);
				new MyTask().execute();
			
		}
		
	};
	
	/**
	 * A list-row click opens the detail level for that row's match and company. mIsFromCompany is
	 * false, so the left column is rebuilt from mOddsList.
	 */
	private AdapterView.OnItemClickListener mOnOddsItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			mIsFromCompany = false;
			// mOddsAdapter is the adapter of the list just clicked, since each odds list load
			// replaces it.
			Odds odds =  (Odds) mOddsAdapter.getItem(position);
			mMatchId = odds.matchId;
			mCompanyId = odds.companyId;
			new MyTask().execute();
			
		}
		
	};
	
	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reset before the switch, so every tab click, even on the current odds tab, returns
			// to the list level.
			mMatchId = 0;
			switch (v.getId()) {
			case R.id.btn_back:
				// The back button leaves through a shared helper rather than onBackPressed.
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btnSJ:
				mCurrentAction = ACTION_SJ;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btnZR:
				mCurrentAction = ACTION_ZR;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btnFX:
				mCurrentAction = ACTION_FX;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btnYP:
				mCurrentAction = ACTION_YP;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btnOP:
				mCurrentAction = ACTION_OP;
				btnReset();
				new MyTask().execute();
				break;
			case R.id.btnDX:
				mCurrentAction = ACTION_DX;
				btnReset();
				new MyTask().execute();
				break;
			}
		}
	};
	
	
	/**
	 * Each load uses a new instance. Results go into this task's own fields, which start empty, so
	 * a skipped or failed request leaves empty data for onPostExecute.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {

		private List<ShiJian> shijianList = new ArrayList<ShiJian>();
		private Map<String, String> zrMap = new HashMap<String, String>();
		private List<FenXi> fenxiList = new ArrayList<FenXi>();
		private List<Odds> oddsList = new ArrayList<Odds>();

		@Override
		protected void onPreExecute() {
			// Clears the previous error before the background work can set it again.
			mError = false;
			mLoading = new LoadingDialog(mContext);
			mLoading.setLoadText(getResources().getString(R.string.bf_loading));
			mLoading.show();
			super.onPreExecute();
		}

		/**
		 * Sends one request, chosen by mCurrentAction and mMatchId. The return value is always
		 * null; the results travel through the fields instead.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				switch (mCurrentAction) {
				case ACTION_SJ:
					// Status 0 sends no request, so shijianList stays empty and the list is
					// hidden.
					if (mMatch.status != 0) {
						shijianList = BifenHttpApi.getShiJian(URLs.getShiJianUrl(mParams), 1);
					}
					break;
				case ACTION_ZR:
					zrMap = BifenHttpApi.getZhenRong(URLs.getZhenRongUrl(mParams),3);
					break;
				case ACTION_FX:
					fenxiList = BifenHttpApi.getFenXi(URLs.getFenXiUrl(mParams), 3);
					break;
				case ACTION_YP:
					// At detail level, the clicked match and company are written into mParams. The
					// reply map is read under "yapei" here, "oupei" for OP and "daxiao" for DX; a
					// missing key leaves oddsList empty.
					if(mMatchId > 0){
						mParams.matchid = mMatchId;
						mParams.companyid = mCompanyId;
						Map<String , Object> oddsMap = BifenHttpApi.getOddsList(URLs.getOddsListUrl(mParams), 1);
						if(oddsMap.size() > 0 && oddsMap.containsKey("yapei")){
							oddsList = (List<Odds>) oddsMap.get("yapei");
						}
					}else{
						// At list level, mOddsList is replaced with the fresh rows. If the request
						// throws after the clear, mOddsList stays empty.
						mOddsList.clear();
						mOddsList = BifenHttpApi.getYaPei(URLs.getYaPeiUrl(mParams), 1);
					}
					
					break;
				case ACTION_OP:
					if(mMatchId > 0){
						mParams.matchid = mMatchId;
						mParams.companyid = mCompanyId;
						Map<String , Object> oddsMap = BifenHttpApi.getOddsList(URLs.getOddsListUrl(mParams), 1);
						if(oddsMap.size() > 0 && oddsMap.containsKey("oupei")){
							oddsList = (List<Odds>) oddsMap.get("oupei");
						}
					}else{
					mOddsList.clear();
					mOddsList = BifenHttpApi.getOuPei(URLs.getOuPeiUrl(mParams), 1);
					}
					break;
				case ACTION_DX:
					if(mMatchId > 0){
						mParams.matchid = mMatchId;
						mParams.companyid = mCompanyId;
						Map<String , Object> oddsMap = BifenHttpApi.getOddsList(URLs.getOddsListUrl(mParams), 1);
						if(oddsMap.size() > 0 && oddsMap.containsKey("daxiao")){
							oddsList = (List<Odds>) oddsMap.get("daxiao");
						}
					}else{
					mOddsList.clear();
					mOddsList = BifenHttpApi.getDXPei(URLs.getDXPeiUrl(mParams), 1);
					}
					break;
				}
			} catch (Exception e) {
				// Any failure, network or parsing, becomes one flag that onPostExecute reports
				// with a toast.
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
			// Runs after the load, so the panel that appears always matches the data about to be
			// bound.
			layoutReset();
			// The detail branch handles the odds tabs only, since only their row clicks set
			// mMatchId above zero.
			if(mMatchId > 0){

				// When the load came from a left-column click, the existing left adapter and its
				// selection are kept.
				if(!mIsFromCompany){
					mOddsCompanyAdapter = new OddsCompanyAdapter(mContext);
					// The selected company is set on the adapter class before the rows are bound,
					// so the clicked company shows as selected.
					OddsCompanyAdapter.mCompanyId = mCompanyId;
					mOddsCompanyAdapter.setList(mOddsList);
					mOddsLeftListView.setAdapter(mOddsCompanyAdapter);
				}
				
				mOddsMovementAdapter = new OddsMovementAdapter(mContext);
				// Reuses the 0, 1 or 2 type of the list adapter that was clicked, so the right
				// column formats rows for the same odds kind.
				mOddsMovementAdapter.setType(mOddsAdapter.getType());
				mOddsMovementAdapter.setList(oddsList);
				mOddsRightListView.setAdapter(mOddsMovementAdapter);
				// The right column is hidden when the detail request found no rows under the tab's
				// key.
				mOddsRightListView.setVisibility(oddsList.size() > 0 ? View.VISIBLE : View.GONE);
				
			}else{
			switch (mCurrentAction) {
			case ACTION_SJ:
				mSJAdapter = new ShijianAdapter(mContext);
				mSJAdapter.setList(shijianList);
				mListSJ.setAdapter(mSJAdapter);
				// 全部展开
				int sjGroupCount = mListSJ.getCount();
				// The count is read once, right after setAdapter, while every group is still
				// collapsed. It therefore equals the number of groups, so each group is expanded
				// once.
				for (int i = 0; i < sjGroupCount; i++) {
					mListSJ.expandGroup(i);
				}
				mListSJ.setVisibility(shijianList.size() > 0 ? View.VISIBLE : View.GONE);
				break;
			case ACTION_ZR:

				// Each load starts from hidden rows; a row is shown only for a non-null, non-empty
				// value. With no line-up data both team blocks are hidden and the no-data text is
				// shown instead.
				LinearLayout zrHomeLayout = (LinearLayout) findViewById(R.id.line_zr_home);
				LinearLayout zrGuestLayout = (LinearLayout) findViewById(R.id.line_zr_guest);
				TextView nodataText = (TextView) findViewById(R.id.nodata_text);
				zrHomeLayout.setVisibility(zrMap.size() > 0 ? View.VISIBLE : View.GONE);
				zrGuestLayout.setVisibility(zrMap.size() > 0 ? View.VISIBLE : View.GONE);
				nodataText.setVisibility(zrMap.size() > 0 ? View.GONE : View.VISIBLE);
				for (View zrRow : new View[] { mHsfLayout, mGsfLayout, mHtbLayout, mGtbLayout, mHsbLayout, mGsbLayout, mHtsLayout, mGtsLayout, mHqtLayout, mGqtLayout }) {
					zrRow.setVisibility(View.GONE);
				}
				if (zrMap.size() > 0) {
					// Each key is checked the same way: a null or empty value leaves its row
					// hidden. Keys starting with x fill the home-side rows and keys starting with
					// y fill the guest-side rows.
					if (!"".equals(zrMap.get("xsf")) && zrMap.get("xsf") != null) {
						mHsfLayout.setVisibility(View.VISIBLE);
						mHsfText.setText(zrMap.get("xsf"));
					}
					if (!"".equals(zrMap.get("ysf")) && zrMap.get("ysf") != null) {
						mGsfLayout.setVisibility(View.VISIBLE);
						mGsfText.setText(zrMap.get("ysf"));
					}
					if (!"".equals(zrMap.get("xtb")) && zrMap.get("xtb") != null) {
						mHtbLayout.setVisibility(View.VISIBLE);
						mHtbText.setText(zrMap.get("xtb"));
					}
					if (!"".equals(zrMap.get("ytb")) && zrMap.get("ytb") != null) {
						mGtbLayout.setVisibility(View.VISIBLE);
						mGtbText.setText(zrMap.get("ytb"));
					}
					if (!"".equals(zrMap.get("xsb")) && zrMap.get("xsb") != null) {
						mHsbLayout.setVisibility(View.VISIBLE);
						mHsbText.setText(zrMap.get("xsb"));
					}
					if (!"".equals(zrMap.get("ysb")) && zrMap.get("ysb") != null) {
						mGsbLayout.setVisibility(View.VISIBLE);
						mGsbText.setText(zrMap.get("ysb"));
					}
					if (!"".equals(zrMap.get("xts")) && zrMap.get("xts") != null) {
						mHtsLayout.setVisibility(View.VISIBLE);
						mHtsText.setText(zrMap.get("xts"));
					}
					if (!"".equals(zrMap.get("yts")) && zrMap.get("yts") != null) {
						mGtsLayout.setVisibility(View.VISIBLE);
						mGtsText.setText(zrMap.get("yts"));
					}
					if (!"".equals(zrMap.get("xqt")) && zrMap.get("xqt") != null) {
						mHqtLayout.setVisibility(View.VISIBLE);
						mHqtText.setText(zrMap.get("xqt"));
					}
					if (!"".equals(zrMap.get("yqt")) && zrMap.get("yqt") != null) {
						mGqtLayout.setVisibility(View.VISIBLE);
						mGqtText.setText(zrMap.get("yqt"));
					}
				}
				break;
			case ACTION_FX:
				// The adapter gets the match along with the rows, so it can draw match details
				// next to them.
				mFXAdapter = new FenxiAdapter(mContext);
				mFXAdapter.setMatch(mMatch);
				mFXAdapter.setList(fenxiList);
				mListFX.setAdapter(mFXAdapter);
				// 全部展开
				int fxGroupCount = mListFX.getCount();
				for (int i = 0; i < fxGroupCount; i++) {
					mListFX.expandGroup(i);
				}
				mListFX.setVisibility(fenxiList.size() > 0 ? View.VISIBLE : View.GONE);
				break;
			case ACTION_YP:
				// Type 0, 1 or 2 tells the shared OddsAdapter which odds kind it shows. A later
				// row click passes the same type on to the detail view.
				mOddsAdapter = new OddsAdapter(mContext);
				mOddsAdapter.setType(0);
				mOddsAdapter.setList(mOddsList);
				mListYP.setAdapter(mOddsAdapter);
				mListYP.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
				break;
			case ACTION_OP:
				mOddsAdapter = new OddsAdapter(mContext);
				mOddsAdapter.setType(1);
				mOddsAdapter.setList(mOddsList);
				mListOP.setAdapter(mOddsAdapter);
				mListOP.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
				break;
			case ACTION_DX:
				mOddsAdapter = new OddsAdapter(mContext);
				mOddsAdapter.setType(2);
				mOddsAdapter.setList(mOddsList);
				mListDX.setAdapter(mOddsAdapter);
				mListDX.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
				break;

			}
			
			// Called only on the list-level branch; the detail branch returns without it.
			super.onPostExecute(result);
			}
		}

	}
}
