/*
 * Shows analysis, odds and a bet form for one match, which arrives as the "realindex" extra,
 * across five tabs whose layouts are swapped in place. Each tab click, list tap or bet action sets
 * mCurrentAction or fields such as mMatchId and mCompanyId, then runs a fresh MyTask. Its
 * doInBackground fetches according to mCurrentAction, and its onPostExecute calls layoutReset and
 * binds the fetched lists to adapters. On the bet tab, the type and side radios set mCtypeParam,
 * mCtypesParam, mOdds and mIsOddsMinus, and calculate turns these into a profit. btn_post sends
 * the bet, and the result panel's btn_publish posts a summary to the forum.
 */
package com.renvizo.leitai.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.activity.LoginActivity;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.model.BetAnalysis;
import com.renvizo.app.model.Odds;
import com.renvizo.app.model.MenuEntry;
import com.renvizo.app.model.RealIndex;
import com.renvizo.app.model.URLs;
import com.renvizo.app.model.User;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.Log;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.RemoteImageView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.app.widget.TabButton;
import com.renvizo.bifen.adapter.OddsAdapter;
import com.renvizo.bifen.adapter.OddsCompanyAdapter;
import com.renvizo.bifen.adapter.OddsMovementAdapter;
import com.renvizo.bifen.function.BifenHttpApi;
import com.renvizo.cyh.http.Http;
import com.renvizo.leitai.adapter.LeftAdapter;
import com.renvizo.leitai.adapter.RightAdapter;
import com.renvizo.leitai.function.LeitaiHttpApi;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a Serializable RealIndex under "realindex", because onCreate dereferences it at once. The
 * optional "lanqiu" flag and, when that flag is false, the "imgUrl" string shape the rest of the
 * screen.
 */
public class FenxiActivity extends Activity {
    /**
     * CTYPE_* and SIDE_* are the type and side codes sent via mParams.
     * ACTION_JC..ACTION_DX are the five tabs. ACTION_JC_SEND and ACTION_POST_TO_BBS are only
     * passed to MyTask and never become mCurrentAction.
     */
    private static final int CTYPE_HANDICAP = 1;
    private static final int CTYPE_OVER_UNDER = 2;
    private static final int CTYPE_WIN = 3;
    private static final int CTYPE_ODD_EVEN = 4;
    private static final int SIDE_FIRST = 0;
    private static final int SIDE_SECOND = 1;
    private static final int SIDE_DRAW = 2;
    /**
     * The five tab values also serve as btnReset's event argument and as layoutReset's switch
     * keys, so a new tab needs a case in both as well as in MyTask.
     */
    private static final int ACTION_JC = 0;
    private static final int ACTION_FX = 1;
    private static final int ACTION_YP = 2;
    private static final int ACTION_OP = 3;
    private static final int ACTION_DX = 4;
    private static final int ACTION_JC_SEND = 5;
    private static final int ACTION_POST_TO_BBS = 6;


    /**
     * Tab whose data MyTask fetches and whose layout layoutReset shows. It starts at ACTION_JC, so
     * the task started at the end of onCreate opens on the bet tab.
     */
    private int mCurrentAction = ACTION_JC;

    /**
     * mCtypeParam chooses the betType label and the pk and betvalue branch in the forum post. It
     * is also sent as betParams.ctype.
     */
    private int mCtypeParam = CTYPE_HANDICAP;
    /**
     * Chooses which side's name or label goes into betvalue, and is sent as betParams.ctypes. The
     * side radios set it, and every type radio puts it back to SIDE_FIRST.
     */
    private int mCtypesParam = SIDE_FIRST;
    /**
     * Shared query object for the fetch URLs. onCreate sets id and plid once, the analysis list
     * sets ctype and ctypes, each movement fetch sets matchid and companyid, the analysis fetch
     * sets isLanQiu and the forum post sets fid. Its fields persist between tasks, so a value set
     * for one fetch is still present for the next.
     */
    private URLs mParams = new URLs();
    /**
     * Stake for the bet: the typed number, the edit's hint when the box is empty, or 10000 after
     * radio_important. It is sent as betvalue and subtracted from totalBobi when a send is
     * accepted.
     */
    private int mBobi;
    /**
     * Set by the type radios together with the labels and odds. calculate reads it, so it has to
     * be set before calculate runs in those cases.
     */
    private boolean mIsOddsMinus;
    /**
     * Odds of the checked side, parsed from that side's text view. A value of 0 means no side is
     * checked; jcWidgetReset restores 0, and btn_post refuses to send at 0.
     */
    private float mOdds = 0;
    /**
     * Company of the odds row or company row tapped last, passed as companyid in the movement
     * fetch.
     */
    private int mCompanyId;
    /**
     * Match of the odds row tapped last. A value above 0 switches the YP, OP and DX tabs into the
     * movement view. mOnMyClickListener resets it to 0 on every click, which returns to the plain
     * list.
     */
    private int mMatchId;
    /**
     * onPreExecute sets it to false, and doInBackground sets it to true when it throws.
     * onPostExecute then shows the failure toast but still draws the layout with whatever lists it
     * holds.
     */
    private boolean mError;


    /**
     * Dialog of the running task. Each MyTask creates a new one and writes it here, and onDestroy
     * dismisses the one held here.
     */
    private LoadingDialog mLoading;
    private Activity mContext;
    /**
     * The match handed in by the caller. Its team names, odds and lines fill the header and the
     * bet radios, and its id and plid seed mParams.
     */
    private RealIndex mRealIndex;

    private ImageButton mBtnBack;
    private Button mBtnRight;
    private TextView mHeadTitleText;
    /**
     * Tab buttons whose click ids are the tab cases in mOnMyClickListener; btnReset highlights one
     * of them.
     */
    private TabButton mBtnJC, mBtnFX, mBtnYP, mBtnOP, mBtnDX;

    /**
     * Bet form layout, shown for ACTION_JC.
     */
    private ScrollView mLayoutJC;
    private LinearLayout mLayoutFX;
    private LinearLayout mLayoutYP;
    private LinearLayout mLayoutOP;
    private LinearLayout mLayoutDX;
    /**
     * Holds the company list and the movement list. It replaces the YP, OP or DX layout while
     * mMatchId is above 0.
     */
    private LinearLayout mLayoutCHANGE;

    /**
     * Plain odds lists for the three odds tabs. They share mOnOddsItemClickListener and
     * mOddsAdapter.
     */
    private ListView mListYP;
    private ListView mListOP;
    private ListView mListDX;

    private ListView mFxLeftListView;
    private ListView mFxRightListView;
    /**
     * Rows of the last YP, OP or DX list fetch. The movement view reuses it as the company column,
     * so that column shows the companies of the tab listed last.
     */
    private List<Odds> mOddsList = new ArrayList<Odds>();
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;
    /**
     * One adapter shared by the YP, OP and DX lists. onPostExecute retypes it with setType 0, 1 or
     * 2. Its type is copied to the movement adapter and is checked by mOnOddsItemClickListener.
     */
    private OddsAdapter mOddsAdapter;
    private OddsCompanyAdapter mOddsCompanyAdapter;
    private OddsMovementAdapter mOddsMovementAdapter;
    private ListView mOddsLeftListView;
    private ListView mOddsRightListView;

    /**
     * Bet type radios. onCreate hides each one whose first odds value in mRealIndex is 0.
     */
    private RadioButton mRadioRQ, mRadioDX, mRadioDY, mRadioDS;
    /**
     * Side radios. Their labels and the matching odds texts are refilled each time a type radio is
     * clicked.
     */
    private RadioButton mRadioHOdds, mRadioGOdds, mRadioPOdds;
    private TextView mHoddsText, mGoddsText, mPoddsText;

    /**
     * Rows holding the side radios. The draw row (mPOddsLayout) shows only for radio_dy when draw
     * odds exist.
     */
    private LinearLayout mHOddsLayout, mGOddsLayout, mPOddsLayout;
    private RadioButton mRadioNormal;
    private RadioButton mRadioImportant;
    private TextView mProfitText, mBobiText;
    private EditText mBobiEdit;

    private User mUserInfo;


    /**
     * Comes from the "lanqiu" extra. It chooses the LanQiu URLs, hides the DX tab and two labels,
     * changes how dxPK and yaPK are read, and is passed to the bet and to mOddsAdapter.
     */
    private boolean mIsLanQiu;
    /**
     * Becomes true after a forum post succeeds. doInBackground then skips further posts, and
     * onPostExecute shows the already-posted toast instead.
     */
    private boolean mIsPost = false;
    private Button mBtnPost;

    /**
     * Recomputes the stake and profit on every edit of mBobiEdit. An empty box falls back to the
     * hint's number, so clearing the field shows the profit for the default stake rather than for
     * 0.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text for afterTextChanged, which runs after this method for the
            // same edit.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Any exception in the parse or the recalculation becomes the illegal-input toast and
            // does not leave the listener.
            try {
                if ("".equals(temp.toString())) {
                    mBobi = StringUtil.toInt(mBobiEdit.getHint().toString());
                } else {
                    mBobi = StringUtil.toInt(temp.toString());
                }
                calculate();
            } catch (Exception e) {
                APPUtils.toast(mContext,getResources().getString(R.string.bf_tips_enter_illegal));
            }
        }
    };
    /**
     * Sets mParams.ctype and ctypes directly, not mCtypeParam and mCtypesParam, so the analysis
     * filter and the bet selection are kept apart; a bet send builds its own URLs.
     */
    private AdapterView.OnItemClickListener mOnBetTypeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The highlight moves to the tapped row before the refetch starts.
            mLeftAdapter.changeSelected(position);
            MenuEntry entry = (MenuEntry) mLeftAdapter.getItem(position);
            // data1 and data2 of the getBetTypeData entries are the type and side codes. For
            // example, the fourth entry gives ctype 2 and ctypes 1.
            mParams.ctype = StringUtil.toInt(entry.data1);
            mParams.ctypes = StringUtil.toInt(entry.data2);
            // Setting ACTION_FX keeps the analysis tab selected and visible when the refetch
            // finishes.
            mCurrentAction = ACTION_FX;
            new MyTask().execute();
        }
    };
    private boolean mIsFromCompany;
    /**
     * Handles taps in the movement view's company column. mMatchId is kept and mCompanyId is
     * replaced, so the refetch loads that company's movement for the same match and tab.
     */
    private AdapterView.OnItemClickListener mOnCompanyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Tells onPostExecute to keep the existing company adapter instead of rebuilding it
            // from mOddsList.
            mIsFromCompany = true;
            Odds odds = (Odds) mOddsCompanyAdapter.getItem(position);
            mCompanyId = odds.companyId;
            // changeSelected receives the company id, not the row position as in the left analysis
            // list.
            mOddsCompanyAdapter.changeSelected(mCompanyId);
            new MyTask().execute();
        }
    };
    /**
     * A tap on a YP, OP or DX list row opens the movement view for that row's match and company on
     * the same tab.
     */
    private AdapterView.OnItemClickListener mOnOddsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            // basketball 1x2 odds have no movement list
            if (mOddsAdapter.getIsLanQiu() && mOddsAdapter.getType() == 1) return;
            // Cleared so that onPostExecute builds a fresh company adapter with this company
            // marked.
            mIsFromCompany = false;
            Odds odds = (Odds) mOddsAdapter.getItem(pos);
            mMatchId = odds.matchId;
            mCompanyId = odds.companyId;
            new MyTask().execute();
        }
    };
    /**
     * Handles back and close, the five tabs, the bet type and side radios, the stake radios,
     * btn_post and btn_publish.
     */
    private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing mMatchId first means any tab click, including a click on the tab already
            // shown, leaves the movement view and reloads the plain list.
            mMatchId = 0;
            switch (v.getId()) {
                case R.id.btn_back:
                case R.id.btn_close:
                    // Back and close share one path: the result panel's close button ends the
                    // screen just as the header button does.
                    APPUtils.closeActivity(mContext);
                    break;
                case R.id.btnBet:
                    mCurrentAction = ACTION_JC;
                    new MyTask().execute();
                    break;
                case R.id.btnAnalysis:
                    mCurrentAction = ACTION_FX;
                    new MyTask().execute();
                    break;
                case R.id.btnYapei:
                    mCurrentAction = ACTION_YP;
                    new MyTask().execute();
                    break;
                case R.id.btnOupei:
                    mCurrentAction = ACTION_OP;
                    new MyTask().execute();
                    break;
                case R.id.btnDaxiao:
                    mCurrentAction = ACTION_DX;
                    new MyTask().execute();
                    break;
                // Each type radio calls jcWidgetReset, which unchecks the sides and sets mOdds to
                // 0. It then fills the side labels and odds texts and recomputes, so the profit
                // shows 0 until a side is picked.
                case R.id.radio_rq:
                    jcWidgetReset();
                    mRadioHOdds.setText(mRealIndex.t1);
                    mRadioGOdds.setText(mRealIndex.t2);
                    mHoddsText.setText(String.valueOf(mRealIndex.hyaOdds));
                    mGoddsText.setText(String.valueOf(mRealIndex.gyaOdds));

                    mCtypeParam = CTYPE_HANDICAP;
                    mCtypesParam = SIDE_FIRST;
                    mIsOddsMinus = false;
                    calculate();
                    break;
                case R.id.radio_dx:
                    jcWidgetReset();
                    if (mIsLanQiu) {
                        // For LanQiu, dxPK is the line itself and is appended after the prefix as
                        // it is.
                        mRadioHOdds.setText(String.valueOf("大" + mRealIndex.dxPK));
                        mRadioGOdds.setText(String.valueOf("小" + mRealIndex.dxPK));
                    } else {
                        // Otherwise dxPK is an index: toInt of dxPK picks the DXPK entry shown
                        // after the prefix.
                        mRadioHOdds.setText(String.valueOf("大" + BiFenUtils.DXPK[StringUtil.toInt(mRealIndex.dxPK)]));
                        mRadioGOdds.setText(String.valueOf("小" + BiFenUtils.DXPK[StringUtil.toInt(mRealIndex.dxPK)]));
                    }
                    mHoddsText.setText(String.valueOf(mRealIndex.hdxOdds));
                    mGoddsText.setText(String.valueOf(mRealIndex.gdxOdds));
                    mCtypeParam = CTYPE_OVER_UNDER;
                    mCtypesParam = SIDE_FIRST;
                    mIsOddsMinus = false;
                    calculate();
                    break;
                case R.id.radio_dy:
                    jcWidgetReset();
                    // The draw row appears only when the match has draw odds. Every other type
                    // keeps it hidden through jcWidgetReset.
                    mPOddsLayout.setVisibility(mRealIndex.pouOdds > 0 ? View.VISIBLE : View.GONE);
                    mRadioHOdds.setText(R.string.bf_odds_zhusheng);
                    mRadioGOdds.setText(R.string.bf_odds_kesheng);
                    mRadioPOdds.setText(R.string.bf_draw);
                    mHoddsText.setText(String.valueOf(mRealIndex.houOdds));
                    mGoddsText.setText(String.valueOf(mRealIndex.gouOdds));
                    mPoddsText.setText(String.valueOf(mRealIndex.pouOdds));
                    mCtypeParam = CTYPE_WIN;
                    mCtypesParam = SIDE_FIRST;
                    mIsOddsMinus = true;
                    calculate();
                    break;
                case R.id.radio_ds:
                    jcWidgetReset();
                    mRadioHOdds.setText(R.string.bf_dan);
                    mRadioGOdds.setText(R.string.bf_shuang);
                    mHoddsText.setText(String.valueOf(mRealIndex.danOdds));
                    mGoddsText.setText(String.valueOf(mRealIndex.shuangOdds));
                    mCtypeParam = CTYPE_ODD_EVEN;
                    mCtypesParam = SIDE_FIRST;
                    mIsOddsMinus = true;
                    calculate();
                    break;
                // The side radios act as one group by hand, with each one checking itself and
                // unchecking the other two. The odds come from the text view that the type radio
                // filled, so a side has to be picked after the type.
                case R.id.radio_hodds:
                    mRadioHOdds.setChecked(true);
                    mRadioGOdds.setChecked(false);
                    mRadioPOdds.setChecked(false);
                    mOdds = StringUtil.toFloat(mHoddsText.getText().toString());
                    calculate();
                    // calculate does not read mCtypesParam, so setting it after the recalculation
                    // has no effect on the profit shown.
                    mCtypesParam = SIDE_FIRST;
                    break;
                case R.id.radio_godds:
                    mRadioHOdds.setChecked(false);
                    mRadioGOdds.setChecked(true);
                    mRadioPOdds.setChecked(false);
                    mOdds = StringUtil.toFloat(mGoddsText.getText().toString());
                    calculate();
                    mCtypesParam = SIDE_SECOND;
                    break;
                case R.id.radio_podds:
                    mRadioHOdds.setChecked(false);
                    mRadioGOdds.setChecked(false);
                    mRadioPOdds.setChecked(true);
                    mOdds = StringUtil.toFloat(mPoddsText.getText().toString());
                    calculate();
                    mCtypesParam = SIDE_DRAW;
                    break;
                // The stake radios also uncheck each other by hand. radio_normal restores the
                // hint's number; any typed text stays in the box but is not used until it changes.
                case R.id.radio_normal:
                    mRadioImportant.setChecked(false);
                    mBobi = StringUtil.toInt(mBobiEdit.getHint().toString());
                    calculate(mBobi);
                    break;
                case R.id.radio_important:
                    mRadioNormal.setChecked(false);
                    // Fixed stake. With odds 0.90 on radio_rq, calculate shows 9000.
                    mBobi = 10000;
                    calculate(mBobi);
                    break;
                // Sending needs a login and a checked side, that is mOdds above 0. Without a
                // login, LoginActivity starts with request code 200, which onActivityResult uses
                // to refresh the balance.
                case R.id.btn_post:
                    if (AppContext.isLogin()) {
                        if (mOdds > 0) {
                            new MyTask(ACTION_JC_SEND).execute();
                        } else {
                            APPUtils.toast(mContext,getResources().getString(R.string.bf_tips_select_bet_content));
                        }
                    } else {
                        APPUtils.startActivityForResult(mContext, new Intent(mContext, LoginActivity.class),
                                200);
                    }
                    break;
                case R.id.btn_publish:
                    // The task posts only while mCurrentAction is ACTION_JC, because
                    // doInBackground handles both send actions inside that case.
                    new MyTask(ACTION_POST_TO_BBS).execute();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout depends on AppContext.BOTI_MODE_SUN_NIGHT, so both layouts must contain every
        // id looked up below.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(AppContext.BOTI_MODE_SUN_NIGHT ?R.layout.lt_fenxi_layout :R.layout.night_lt_fenxi_layout);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        // Swiping the sliding layout finishes the activity without the exit animation that
        // onBackPressed sets.
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                mContext.finish();
            }
        });
        // Keeps the keyboard hidden at start and resizes the window when the keyboard opens for
        // the stake box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // totalBobi is read from this a little further down, so the user info has to be present
        // when the screen opens.
        mUserInfo = AppContext.getUserInfo();

        // Read without a null check, and everything below relies on it.
        mRealIndex = (RealIndex) getIntent().getSerializableExtra("realindex");
        mIsLanQiu = getIntent().getBooleanExtra("lanqiu", false);

        // id and plid stay fixed for every fetch. ctype 1 and ctypes 0 match the first analysis
        // entry, "team1" of type 1.
        mParams.id = mRealIndex.id;
        mParams.plid = mRealIndex.plid;
        mParams.ctype = 1;
        mParams.ctypes = 0;

        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        // The header's right button is hidden, and the title drops its background.
        mBtnRight.setVisibility(View.GONE);
        mHeadTitleText = (TextView) findViewById(R.id.head_title_text);
        mHeadTitleText.setText(R.string.bf_headtitle_fenxi);
        mHeadTitleText.setBackgroundDrawable(null);
        mBtnBack.setOnClickListener(mOnMyClickListener);

        mBtnJC = (TabButton) findViewById(R.id.btnBet);
        mBtnFX = (TabButton) findViewById(R.id.btnAnalysis);
        mBtnYP = (TabButton) findViewById(R.id.btnYapei);
        mBtnOP = (TabButton) findViewById(R.id.btnOupei);
        mBtnDX = (TabButton) findViewById(R.id.btnDaxiao);

        mBtnJC.setOnClickListener(mOnMyClickListener);
        mBtnFX.setOnClickListener(mOnMyClickListener);
        mBtnYP.setOnClickListener(mOnMyClickListener);
        mBtnOP.setOnClickListener(mOnMyClickListener);
        mBtnDX.setOnClickListener(mOnMyClickListener);


        mLayoutJC = (ScrollView) findViewById(R.id.fenxi_jc_layout);
        mLayoutFX = (LinearLayout) findViewById(R.id.fenxi_fx_layout);
        mLayoutYP = (LinearLayout) findViewById(R.id.fenxi_yp_layout);
        mLayoutOP = (LinearLayout) findViewById(R.id.fenxi_op_layout);
        mLayoutDX = (LinearLayout) findViewById(R.id.fenxi_dx_layout);


        mListYP = (ListView) findViewById(R.id.yp_list);
        mListOP = (ListView) findViewById(R.id.op_list);
        mListDX = (ListView) findViewById(R.id.dx_list);
        mListYP.setOnItemClickListener(mOnOddsItemClickListener);
        mListOP.setOnItemClickListener(mOnOddsItemClickListener);
        mListDX.setOnItemClickListener(mOnOddsItemClickListener);

        mFxLeftListView = (ListView) findViewById(R.id.fx_left_list);
        mFxRightListView = (ListView) findViewById(R.id.fx_right_list);
        // Only the two left lists take clicks; the right lists only display data.
        mFxLeftListView.setOnItemClickListener(mOnBetTypeItemClickListener);

        mLayoutCHANGE = (LinearLayout) findViewById(R.id.oddslist_layout);
        mOddsLeftListView = (ListView) findViewById(R.id.odds_left_list);
        mOddsRightListView = (ListView) findViewById(R.id.odds_right_list);
        mOddsLeftListView.setOnItemClickListener(mOnCompanyItemClickListener);

        mRadioRQ = (RadioButton) findViewById(R.id.radio_rq);
        mRadioDX = (RadioButton) findViewById(R.id.radio_dx);
        mRadioDY = (RadioButton) findViewById(R.id.radio_dy);
        mRadioDS = (RadioButton) findViewById(R.id.radio_ds);
        mRadioDY.setOnClickListener(mOnMyClickListener);
        mRadioRQ.setOnClickListener(mOnMyClickListener);
        mRadioDX.setOnClickListener(mOnMyClickListener);
        mRadioDS.setOnClickListener(mOnMyClickListener);

        mHOddsLayout = (LinearLayout) findViewById(R.id.hodds_layout);
        mGOddsLayout = (LinearLayout) findViewById(R.id.godds_layout);
        mPOddsLayout = (LinearLayout) findViewById(R.id.podds_layout);
        mRadioHOdds = (RadioButton) findViewById(R.id.radio_hodds);
        mRadioGOdds = (RadioButton) findViewById(R.id.radio_godds);
        mRadioPOdds = (RadioButton) findViewById(R.id.radio_podds);
        mRadioHOdds.setOnClickListener(mOnMyClickListener);
        mRadioGOdds.setOnClickListener(mOnMyClickListener);
        mRadioPOdds.setOnClickListener(mOnMyClickListener);

        mHoddsText = (TextView) findViewById(R.id.hodds_text);
        mGoddsText = (TextView) findViewById(R.id.godds_text);
        mPoddsText = (TextView) findViewById(R.id.podds_text);
        mRadioNormal = (RadioButton) findViewById(R.id.radio_normal);
        mRadioImportant = (RadioButton) findViewById(R.id.radio_important);
        mRadioNormal.setOnClickListener(mOnMyClickListener);
        mRadioImportant.setOnClickListener(mOnMyClickListener);

        mProfitText = (TextView) findViewById(R.id.profit_text);
        mBobiText = (TextView) findViewById(R.id.bobi_text);

        mBobiEdit = (EditText) findViewById(R.id.bobi_edit);
        mBobiEdit.addTextChangedListener(mTextWatcher);
        mBtnPost = (Button) findViewById(R.id.btn_post);
        mBtnPost.setOnClickListener(mOnMyClickListener);
        // LanQiu has no DX tab and hides the draw and change labels.
        if (mIsLanQiu) {
            mBtnDX.setVisibility(View.GONE);
            TextView drawLabel = (TextView) findViewById(R.id.draw_label);
            TextView changeLabel = (TextView) findViewById(R.id.change_label);
            drawLabel.setVisibility(View.GONE);
            changeLabel.setVisibility(View.GONE);
        }
        mBobiText.setText(StringUtil.subZeroAndDot(String.valueOf(mUserInfo.totalBobi)));
        initHead();

        // A bet type whose first odds value is 0 is hidden.
        mRadioRQ.setVisibility(mRealIndex.hyaOdds == 0 ? View.GONE : View.VISIBLE);
        mRadioDX.setVisibility(mRealIndex.hdxOdds == 0 ? View.GONE : View.VISIBLE);
        mRadioDY.setVisibility(mRealIndex.houOdds == 0 ? View.GONE : View.VISIBLE);
        mRadioDS.setVisibility(mRealIndex.danOdds == 0 ? View.GONE : View.VISIBLE);

        // The first type that has odds is clicked so that its labels and odds fill in. If none has
        // odds, the bet form stays with no type chosen and mOdds at 0.
        if (mRealIndex.hyaOdds > 0) {
            mRadioRQ.performClick();
        } else if (mRealIndex.hdxOdds > 0) {
            mRadioDX.performClick();
        } else if (mRealIndex.houOdds > 0) {
            mRadioDY.performClick();
        } else if (mRealIndex.danOdds > 0) {
            mRadioDS.performClick();
        }

        // This first fetch runs with ACTION_JC and no send action, so it only selects the bet tab
        // and sets the stake from the hint.
        new MyTask().execute();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is set after super.onBackPressed so that it applies to this
        // exit.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last task's dialog if it still exists when the activity is destroyed.
        if (mLoading != null)
            mLoading.dismiss();
        super.onDestroy();
    }

    /**
     * Shows the profit for the current stake. For radio_dy and radio_ds (mIsOddsMinus) the odds
     * include the stake, so 1 is taken off them: odds 2.50 with stake 100 shows 150. radio_rq and
     * radio_dx use the odds as they are, so 0.95 × 100 shows 95. mOdds itself is left unchanged.
     */
    private void calculate() {
        calculate(mBobi);
    }

    /**
     * The same for a given stake. Example: stake 10000 at 0.85 shows 8500.
     */
    private void calculate(int bobi) {
        // decimalFormat formats the product, and subZeroAndDot then trims its trailing zeros. The
        // mOdds > 0 check keeps unset odds at 0 rather than -1, so a stake of 100 with no side
        // picked shows 0, not -100.
        mProfitText.setText(StringUtil.subZeroAndDot(StringUtil.decimalFormat(bobi * (mIsOddsMinus && mOdds > 0 ? mOdds - 1 : mOdds))));
    }


    /**
     * 初始化头部信息
     */
    private void initHead() {
        // When no image is loaded, both views fall back to no_team_pic.
        final RemoteImageView homeView = (RemoteImageView) findViewById(R.id.home_view);
        final RemoteImageView guestView = (RemoteImageView) findViewById(R.id.guest_view);
        homeView.setNullImage(R.drawable.no_team_pic);
        guestView.setNullImage(R.drawable.no_team_pic);
        // LanQiu logos come from URLs built from the team ids. Otherwise the "imgUrl" extra is
        // fetched, and the data object in its JSON gives pic1 and pic2.
        if (mIsLanQiu) {
            Log.e("FenxiActivity","mRealIndex.tid1=" + mRealIndex.tid1);
            homeView.setImageUrl(URLs.getLqTeamPicUrl(mRealIndex.tid1));
            guestView.setImageUrl(URLs.getLqTeamPicUrl(mRealIndex.tid2));
        } else {
            Log.e("FenxiActivity","mRealIndex.ks=" + mRealIndex.ks);
            String imgUrl = getIntent().getExtras().getString("imgUrl");
            Http.request(mContext, imgUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    try {
                        // A null pic becomes an empty URL. A malformed response is only logged,
                        // and the placeholders stay.
                        JSONObject dataObj = new JSONObject(content).getJSONObject("data");
                        String pic1 = dataObj.isNull("pic1") ? "" : dataObj.getString("pic1");
                        String pic2 = dataObj.isNull("pic2") ? "" : dataObj.getString("pic2");
                        homeView.setImageUrl(pic1);
                        guestView.setImageUrl(pic2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        TextView homeText = (TextView) findViewById(R.id.home_name_text);
        TextView guestText = (TextView) findViewById(R.id.guest_name_text);
        TextView timeText = (TextView) findViewById(R.id.time_text);

        homeText.setText(mRealIndex.t1);
        guestText.setText(mRealIndex.t2);

        // When the home name contains the marker in round or square brackets, both team icons are
        // replaced with zhong_team_icon.
        if (mRealIndex.t1.contains("(中)") || mRealIndex.t1.contains("[中]")) {
            ImageView zhuIconView = (ImageView) findViewById(R.id.zhu_icon_view);
            ImageView keIconView = (ImageView) findViewById(R.id.ke_icon_view);
            zhuIconView.setImageResource(R.drawable.zhong_team_icon);
            keIconView.setImageResource(R.drawable.zhong_team_icon);
        }


        // ks is a timestamp; the header shows it through TimeStamp2ShortDateTime, and the forum
        // post splits it into date and time.
        timeText.setText(DateUtil.TimeStamp2ShortDateTime(mRealIndex.ks));
    }

    /**
     * 重置信息
     *
     * @param event
     */
    protected void btnReset(int event) {
        // All tabs are cleared first so that one at most stays selected. An event outside
        // ACTION_JC..ACTION_DX leaves none selected.
        mBtnJC.unSelected();
        mBtnFX.unSelected();
        mBtnYP.unSelected();
        mBtnOP.unSelected();
        mBtnDX.unSelected();

        switch (event) {
            case ACTION_JC:
                mBtnJC.selected();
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
            default:
                break;
        }

    }

    /**
     * 重置布局信息
     */
    protected void layoutReset() {
        // All six layouts are hidden first, and the switch then shows one. For YP, OP and DX,
        // mMatchId above 0 shows mLayoutCHANGE instead of the tab's own list.
        mLayoutJC.setVisibility(View.GONE);
        mLayoutFX.setVisibility(View.GONE);
        mLayoutYP.setVisibility(View.GONE);
        mLayoutOP.setVisibility(View.GONE);
        mLayoutDX.setVisibility(View.GONE);
        mLayoutCHANGE.setVisibility(View.GONE);

        switch (mCurrentAction) {
            case ACTION_JC:
                mLayoutJC.setVisibility(View.VISIBLE);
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
            case ACTION_DX:
                if (mMatchId > 0) {
                    mLayoutDX.setVisibility(View.GONE);
                    mLayoutCHANGE.setVisibility(View.VISIBLE);
                } else {
                    mLayoutDX.setVisibility(View.VISIBLE);
                    mLayoutCHANGE.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * jiancai控件重置
     */
    private void jcWidgetReset() {
        // Setting mOdds to 0 makes the user pick a side again before btn_post will send.
        mHOddsLayout.setVisibility(View.VISIBLE);
        mGOddsLayout.setVisibility(View.VISIBLE);
        mPOddsLayout.setVisibility(View.GONE);
        mRadioHOdds.setChecked(false);
        mRadioGOdds.setChecked(false);
        mRadioPOdds.setChecked(false);
        mOdds = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login started from btn_post with RESULT_OK refreshes the user info and balance.
        // The bet is not resent, so the user taps btn_post again.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            mUserInfo = AppContext.getUserInfo();
            mBobiText.setText(StringUtil.subZeroAndDot(String.valueOf(mUserInfo.totalBobi)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 异步加载数据
     */
    private class MyTask extends AsyncTask<Void, Void, String[]> {
        /**
         * The no-argument constructor leaves action at 0, which equals ACTION_JC and matches
         * neither send action, so such a task only fetches for mCurrentAction.
         */
        private int action;
        /**
         * Result of the forum post, read by onPostExecute.
         */
        private boolean success;
        /**
         * Movement rows for the tapped match and company. They stay empty when the fetch fails or
         * the expected key is missing.
         */
        private List<Odds> oddsList = new ArrayList<Odds>();
        private List<BetAnalysis> betList = new ArrayList<BetAnalysis>();
        /**
         * Bet send result. It stays -1 when no send ran or no code could be parsed, and -1 matches
         * no case in onPostExecute.
         */
        private int resultCode = -1;

        public MyTask() {

        }

        public MyTask(int action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            // mError is shared by all tasks, and each new task clears it.
            mError = false;
            mLoading = new LoadingDialog(mContext);
            // Both send actions show the handling text, and every other task shows the loading
            // text.
            if (action == ACTION_JC_SEND||action == ACTION_POST_TO_BBS){
            	mLoading.setLoadText(getResources().getString(R.string.bf_handling));
			}else {
                mLoading.setLoadText(getResources().getString(R.string.bf_loading));
			}
            mLoading.show();
            // Selects the tab before the fetch so the highlight moves at once.
            switch (mCurrentAction) {
                case ACTION_JC:
                    btnReset(ACTION_JC);
                    break;
                case ACTION_FX:
                    btnReset(ACTION_FX);
                    break;
                case ACTION_YP:
                    btnReset(ACTION_YP);
                    break;
                case ACTION_OP:
                    btnReset(ACTION_OP);
                    break;
                case ACTION_DX:
                    btnReset(ACTION_DX);
                    break;
            }

            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                switch (mCurrentAction) {
                    case ACTION_JC:
                        // The bet details travel through betParams into the URL built by
                        // URLs.postBetUrl, and the posted body map stays empty. The text from
                        // CustomerHttpClient.getMsg is parsed as the integer result code that
                        // onPostExecute switches on (-1 when there is none).
                        if (action == ACTION_JC_SEND) {
                            Map<String, String> postParams = new HashMap<String, String>();
                            URLs betParams = new URLs();
                            betParams.id = mParams.id;
                            betParams.plid = mParams.plid;
                            betParams.ctype = mCtypeParam;
                            betParams.ctypes = mCtypesParam;
                            betParams.betvalue = mBobi;
                            betParams.isLanQiu = mIsLanQiu;
                            String result = CustomerHttpClient.postData(URLs.postBetUrl(betParams),
                                    postParams);
                            resultCode = StringUtil.toInt(CustomerHttpClient.getMsg(result), -1);
                        } else if (action == ACTION_POST_TO_BBS && !mIsPost) {
                            // Indexed by mCtypeParam 1 to 4. Slot 0 is padding so the index lines
                            // up with CTYPE_HANDICAP..CTYPE_ODD_EVEN.
                            String[] betType = {"", "让球", "大小", "独赢", "单双"};
                            String betvalue = "";
                            String pk = "";
                            switch (mCtypeParam) {
                                case CTYPE_HANDICAP:
                                    if (mCtypesParam == SIDE_FIRST) {
                                        betvalue = mRealIndex.t1;
                                    } else {
                                        betvalue = mRealIndex.t2;
                                    }
                                    // Only a negative yaPK puts a line into the subject and table.
                                    // Example: -2 becomes "*" followed by RQPK_NAMES[2]. A value
                                    // of 0 or above leaves pk empty. For LanQiu yaPK is the line
                                    // itself, e.g. "-3.5" becomes "*3.5".
                                    if (mIsLanQiu) {
                                        pk = mRealIndex.yaPK.contains("-") ? "*" + mRealIndex.yaPK.replaceFirst("-", "") : "";
                                    } else {
                                        int yaPK = StringUtil.toInt(mRealIndex.yaPK);
                                        pk = yaPK >= 0 ? "" : "*" + BiFenUtils.RQPK_NAMES[Math.abs(yaPK)];
                                    }
                                    break;
                                case CTYPE_OVER_UNDER:
                                    if (mCtypesParam == SIDE_FIRST) {
                                        betvalue = "大";
                                    } else {
                                        betvalue = "小";
                                    }
                                    // As on the radio_dx label: for LanQiu dxPK is the line, else
                                    // an index into BiFenUtils.DXPK.
                                    pk = mIsLanQiu ? mRealIndex.dxPK : BiFenUtils.DXPK[StringUtil.toInt(mRealIndex.dxPK)];
                                    break;
                                case CTYPE_WIN:
                                    if (mCtypesParam == SIDE_FIRST) {
                                        betvalue = mRealIndex.t1;
                                    } else if (mCtypesParam == SIDE_SECOND) {
                                        betvalue = mRealIndex.t2;
                                    } else {
                                        betvalue = "和";
                                    }
                                    break;
                                case CTYPE_ODD_EVEN:
                                    if (mCtypesParam == SIDE_FIRST) {
                                        betvalue = "单";
                                    } else {
                                        betvalue = "双";
                                    }
                                    break;
                            }

                            // The subject puts pk between the two team names, separated by
                            // full-width spaces. pk is empty for types 3 and 4.
                            String subject = "竞猜：" + mRealIndex.t1 + "　" + pk + "　" + mRealIndex.t2 + "心水分享 ";
                            String content = "";
                            content += "[table]";
                            content += "[tr][td]排序[/td][td]时间[/td][td]类型[/td][td]主队[/td][td]盘口[/td][td]客队[/td][td]赔率[/td][td]下注[/td][td]博币[/td][/tr]";
                            // One table row: the date and time joined by \r, the type label, both
                            // teams, pk, the odds through decimalFormat, the chosen side and
                            // mBobi.
                            content += "[tr][td]1[/td][td]" + DateUtil.TimeStamp2ShortDate(mRealIndex.ks) + "\r" + DateUtil.TimeStamp2ShortTime(mRealIndex.ks) + "[/td][td]" + betType[mCtypeParam] + "[/td][td]" + mRealIndex.t1 + "[/td][td][color=green]" + pk + "[/color][/td][td]" + mRealIndex.t2 + "[/td][td]" + StringUtil.decimalFormat(mOdds) + "[/td][td][color=red]" + betvalue + "[/color][/td][td]" + mBobi + "[/td][/tr]";
                            content += "[/table]";
                            content += "\r\r";
                            // Links to the user's page on the forum, built from AppConfig.URL_BBS
                            // and mUserInfo.uid.
                            content += "[url=" + AppConfig.URL_BBS + "home.php?mod=space&uid=" + mUserInfo.uid + "&do=index&view=admin&type=]";
                            content += "[align=right][color=red]";
                            content += "欢迎进入 " + mUserInfo.username + " 的个人主页，查看更多的心水分享！[/color][/align]";
                            content += "[/url]";
                            content += "\r\r";
                            Map<String, String> postParams = new HashMap<String, String>();

                            SharedPreferences pref = PrefUtil.getBBSPref(mContext);
                            // formhash comes from the forum preferences and is empty when none is
                            // stored.
                            String formhash = pref.getString("formhash", "");

                            postParams.put("formhash", formhash);
                            postParams.put("typeid", "0");
                            postParams.put("subject", subject);
                            postParams.put("message", content);
                            // fid is written into the shared mParams and stays there for later
                            // fetches.
                            mParams.fid = 41;
                            String result = CustomerHttpClient.postData(URLs.postBBSTieUrl(mParams), postParams);
                            // success comes from isPostOK and is copied into mIsPost, so a failed
                            // post can be tried again.
                            success = CustomerHttpClient.isPostOK(result);
                            mIsPost = success;
                        }
                        break;
                    case ACTION_FX:
                        // isLanQiu is set here, just before the analysis fetch uses mParams.
                        mParams.isLanQiu = mIsLanQiu;
                        betList = LeitaiHttpApi.getBetAnalysis(
                                URLs.getBetAnalysis(mParams), 1);
                        break;
                    case ACTION_YP:
                        // A tapped row switches to the movement fetch: matchid and companyid go
                        // into mParams, and only the "yapei" entry of the result is kept. A
                        // missing key leaves oddsList empty.
                        if (mMatchId > 0) {
                            mParams.matchid = mMatchId;
                            mParams.companyid = mCompanyId;
                            String url;
                            if (mIsLanQiu) {
                                url = URLs.getLqOddsListUrl(mParams);
                            } else {
                                url = URLs.getOddsListUrl(mParams);
                            }
                            Map<String, Object> oddsMap = BifenHttpApi.getOddsList(url, 1);
                            if (oddsMap.size() > 0 && oddsMap.containsKey("yapei")) {
                                oddsList = (List<Odds>) oddsMap.get("yapei");
                            }
                        } else {
                            // The plain list path clears mOddsList and then replaces it with the
                            // new fetch.
                            mOddsList.clear();
                            String url;
                            if (mIsLanQiu) {
                                url = URLs.getLqYaPeiUrl(mParams);
                            } else {
                                url = URLs.getYaPeiUrl(mParams);
                            }
                            mOddsList = BifenHttpApi.getYaPei(
                                    url, 1);
                        }
                        break;
                    case ACTION_OP:
                        // Same as YP, but the "oupei" entry is kept.
                        if (mMatchId > 0) {
                            mParams.matchid = mMatchId;
                            mParams.companyid = mCompanyId;
                            String url;
                            if (mIsLanQiu) {
                                url = URLs.getLqOddsListUrl(mParams);
                            } else {
                                url = URLs.getOddsListUrl(mParams);
                            }
                            Map<String, Object> oddsMap = BifenHttpApi.getOddsList(url, 1);
                            if (oddsMap.size() > 0 && oddsMap.containsKey("oupei")) {
                                oddsList = (List<Odds>) oddsMap.get("oupei");
                            }
                        } else {
                            mOddsList.clear();
                            String url;
                            if (mIsLanQiu) {
                                url = URLs.getLqOuPeiUrl(mParams);
                            } else {
                                url = URLs.getOuPeiUrl(mParams);
                            }
                            mOddsList = BifenHttpApi.getOuPei(
                                    url, 1);
                        }
                        break;
                    case ACTION_DX:
                        // Same as YP, but the "daxiao" entry is kept. There is no LanQiu branch
                        // here, and onCreate hides the DX tab for LanQiu.
                        if (mMatchId > 0) {
                            mParams.matchid = mMatchId;
                            mParams.companyid = mCompanyId;
                            Map<String, Object> oddsMap = BifenHttpApi.getOddsList(URLs.getOddsListUrl(mParams), 1);
                            if (oddsMap.size() > 0 && oddsMap.containsKey("daxiao")) {
                                oddsList = (List<Odds>) oddsMap.get("daxiao");
                            }
                        } else {
                            mOddsList.clear();
                            String url = URLs.getDXPeiUrl(mParams);
                            mOddsList = BifenHttpApi.getDXPei(url, 1);
                        }
                        break;
                }
            } catch (Exception e) {
                // Any failure sets mError. The task's lists then keep what they held, which for
                // its own fields is empty.
                mError = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String[] result) {
            if (mLoading != null) {
                mLoading.dismiss();
            }

            // The failure toast does not stop the rest: the layout is still switched and the
            // adapters are bound.
            if (mError) {
                APPUtils.toast(mContext,getResources().getString(R.string.loading_fail));
            }

            // layoutReset reads mMatchId, so after a movement fetch it shows mLayoutCHANGE.
            layoutReset();

            // Movement view: mOddsList from the last list fetch fills the company column unless
            // the tap came from that column, and oddsList fills the movement column.
            if (mMatchId > 0) {
                if (!mIsFromCompany) {
                    mOddsCompanyAdapter = new OddsCompanyAdapter(mContext);
                    // mCompanyId is a static field of the adapter class and is set before setList.
                    OddsCompanyAdapter.mCompanyId = mCompanyId;
                    mOddsCompanyAdapter.setList(mOddsList);
                    mOddsLeftListView.setAdapter(mOddsCompanyAdapter);
                }

                mOddsMovementAdapter = new OddsMovementAdapter(mContext);
                // The movement adapter copies the tab type from mOddsAdapter, which got that type
                // when the list was shown.
                mOddsMovementAdapter.setType(mOddsAdapter.getType());
                mOddsMovementAdapter.setList(oddsList);
                mOddsRightListView.setAdapter(mOddsMovementAdapter);
                // An empty movement list hides its column.
                mOddsRightListView.setVisibility(oddsList.size() > 0 ? View.VISIBLE : View.GONE);

            } else {
                switch (mCurrentAction) {
                    case ACTION_JC:
                        if (action == ACTION_JC_SEND) {
                            switch (resultCode) {
                                // Codes 0 and 5 count as accepted: the stake is taken off the
                                // local balance, the bet form is hidden and the result panel with
                                // publish and close appears. Each other listed code shows its
                                // toast; unlisted codes, including -1, show nothing.
                                case 0:
                                case 5: {
                                    // Only the local copy changes. For example, a balance of 2000
                                    // and a stake of 500 leave 1500.
                                    mUserInfo.totalBobi = mUserInfo.totalBobi-mBobi;
                                    mBobiText.setText(String.valueOf(mUserInfo.totalBobi));

                                    LinearLayout betLayout = (LinearLayout) findViewById(R.id.bet_layout);
                                    LinearLayout reslutLayout = (LinearLayout) findViewById(R.id.result_layout);
                                    betLayout.setVisibility(View.GONE);
                                    reslutLayout.setVisibility(View.VISIBLE);
                                    // The panel's buttons get their listener here, the first time
                                    // the panel is shown.
                                    Button btnPublish = (Button) findViewById(R.id.btn_publish);
                                    Button btnClose = (Button) findViewById(R.id.btn_close);
                                    btnPublish.setOnClickListener(mOnMyClickListener);
                                    btnClose.setOnClickListener(mOnMyClickListener);

                                }
                                break;
                                case 1:
                                    APPUtils.toast(mContext,"已下了三场重点赛事");
                                    break;
                                case 2:
                                    APPUtils.toast(mContext,"已无足够可用点数");
                                    break;
                                case 3:
                                    APPUtils.toast(mContext,"单场竞猜不能超过 5000 点");
                                    break;
                                case 4:
                                    APPUtils.toast(mContext,"此赛事已开赛或已封盘");
                                    break;
                                case 6:
                                    APPUtils.toast(mContext,"请稍后再投票");
                                    break;
                                case 7:
                                    APPUtils.toast(mContext,"一天只能投20场");
                                    break;
                                case 8:
                                    APPUtils.toast(mContext,"此赛事还不可竞猜");
                                    break;
                                case 9:
                                    APPUtils.toast(mContext,"此赛事已取消");
                                    break;
                                case 10:
                                    APPUtils.toast(mContext,"同一赛事最多只能下二场");
                                    break;
                                case 11:
                                    APPUtils.toast(mContext,"标准赔率最多只能下1000博币");
                                    break;
                            }
                        } else if (action == ACTION_POST_TO_BBS) {
                            // success means the post went through now. mIsPost without success
                            // means an earlier post blocked this one, and neither means the post
                            // failed.
                            if (success) {
                                mIsPost = true;
                                APPUtils.toast(mContext,getResources().getString(R.string.send_ok));
                            } else if (mIsPost) {
                                APPUtils.toast(mContext,"您已经发布过了，请不要重复发布!");
                            } else {
                                APPUtils.toast(mContext,getResources().getString(R.string.post_fail));
                            }
                        } else {
                            // A plain load of the bet tab resets the stake to the hint's number
                            // rather than the typed text.
                            mBobi = StringUtil.toInt(mBobiEdit.getHint().toString());
                            calculate(mBobi);
                        }
                        break;
                    case ACTION_FX:
                        // Adapters are created once and reused. The left list gets a new list from
                        // getBetTypeData on every analysis fetch.
                        if (mLeftAdapter == null) {
                            mLeftAdapter = new LeftAdapter(mContext);
                        }
                        mLeftAdapter.setList(getBetTypeData());
                        mFxLeftListView.setAdapter(mLeftAdapter);

                        if (mRightAdapter == null) {
                            mRightAdapter = new RightAdapter(mContext);
                        }
                        mRightAdapter.setList(betList);
                        mFxRightListView.setAdapter(mRightAdapter);
                        // An empty analysis list hides the right column.
                        mFxRightListView.setVisibility(betList.size() > 0 ? View.VISIBLE : View.GONE);
                        break;
                    case ACTION_YP:
                        // setType uses 0, 1 and 2 for YP, OP and DX. mOnOddsItemClickListener
                        // reads type 1 to skip the LanQiu movement view.
                        if (mOddsAdapter == null) {
                            mOddsAdapter = new OddsAdapter(mContext);
                        }
                        if (mIsLanQiu) {
                            mOddsAdapter.setIsLanQiu();
                        }
                        mOddsAdapter.setType(0);
                        mOddsAdapter.setList(mOddsList);
                        mListYP.setAdapter(mOddsAdapter);
                        mListYP.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
                        break;
                    case ACTION_OP:
                        if (mOddsAdapter == null) {
                            mOddsAdapter = new OddsAdapter(mContext);
                        }
                        if (mIsLanQiu) {
                            mOddsAdapter.setIsLanQiu();
                        }
                        mOddsAdapter.setType(1);
                        mOddsAdapter.setList(mOddsList);
                        mListOP.setAdapter(mOddsAdapter);
                        mListOP.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
                        break;
                    case ACTION_DX:
                        if (mOddsAdapter == null) {
                            mOddsAdapter = new OddsAdapter(mContext);
                        }
                        if (mIsLanQiu) {
                            mOddsAdapter.setIsLanQiu();
                        }
                        mOddsAdapter.setType(2);
                        mOddsAdapter.setList(mOddsList);
                        mListDX.setAdapter(mOddsAdapter);
                        mListDX.setVisibility(mOddsList.size() > 0 ? View.VISIBLE : View.GONE);
                        break;
                }

                super.onPostExecute(result);
            }
        }
    }


    /**
     * 设置分析下注数据
     *
     * @return 数据列表
     */
    public List<MenuEntry> getBetTypeData() {
        // Nine entries in a fixed order: two for type 1 (sides 0 and 1), two for type 2, three for
        // type 3 (sides 0, 1 and 2) and two for type 4. mOnBetTypeItemClickListener reads data1
        // and data2 from the tapped entry, so each title must match its codes.
        List<MenuEntry> entryList = new ArrayList<MenuEntry>();

        String title = getResources().getString(R.string.bf_rangqiu) + ":" + getResources().getString(R.string.bf_team1);
        MenuEntry entry1 = new MenuEntry(null, title);
        entry1.data1 = "1";
        entry1.data2 = "0";

        title = getResources().getString(R.string.bf_rangqiu) + ":" + getResources().getString(R.string.bf_team2);
        MenuEntry entry2 = new MenuEntry(null, title);
        entry2.data1 = "1";
        entry2.data2 = "1";

        title = getResources().getString(R.string.bf_daxiao) + ":" + getResources().getString(R.string.bf_da);
        MenuEntry entry3 = new MenuEntry(null, title);
        entry3.data1 = "2";
        entry3.data2 = "0";

        title = getResources().getString(R.string.bf_daxiao) + ":" + getResources().getString(R.string.bf_xiao);
        MenuEntry entry4 = new MenuEntry(null, title);
        entry4.data1 = "2";
        entry4.data2 = "1";

        title = getResources().getString(R.string.bf_duying) + ":" + getResources().getString(R.string.bf_team1);
        MenuEntry entry5 = new MenuEntry(null, title);
        entry5.data1 = "3";
        entry5.data2 = "0";

        title = getResources().getString(R.string.bf_duying) + ":" + getResources().getString(R.string.bf_team2);
        MenuEntry entry6 = new MenuEntry(null, title);
        entry6.data1 = "3";
        entry6.data2 = "1";

        // Only type 3 has a third side, 2, which matches SIDE_DRAW.
        title = getResources().getString(R.string.bf_duying) + ":" + getResources().getString(R.string.bf_draw);
        MenuEntry entry7 = new MenuEntry(null, title);
        entry7.data1 = "3";
        entry7.data2 = "2";

        title = getResources().getString(R.string.bf_danshuang) + ":" + getResources().getString(R.string.bf_dan);
        MenuEntry entry8 = new MenuEntry(null, title);
        entry8.data1 = "4";
        entry8.data2 = "0";

        title = getResources().getString(R.string.bf_danshuang) + ":" + getResources().getString(R.string.bf_shuang);
        MenuEntry entry9 = new MenuEntry(null, title);
        entry9.data1 = "4";
        entry9.data2 = "1";

        // This list order is the order the analysis list shows, and the tapped position indexes
        // into it.
        entryList.add(entry1);
        entryList.add(entry2);
        entryList.add(entry3);
        entryList.add(entry4);
        entryList.add(entry5);
        entryList.add(entry6);
        entryList.add(entry7);
        entryList.add(entry8);
        entryList.add(entry9);
        return entryList;
    }
}
