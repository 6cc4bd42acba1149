/*
 * Runs a settings screen with three tab pages (news, bifen, friend), and showPage shows one of
 * them according to mCurrentAction. In onCreate, each switch or checkbox is given its starting
 * state and wired to a listener that writes the new value both to a static flag on AppContext and
 * to a PrefUtil preference, so the running app and the stored setting change together. Font size
 * and cache clearing go through the showDialog/onCreateDialog ids; clearing runs MyTask, which
 * deletes cached data off the main thread behind a loading dialog. The language radio buttons only
 * store a choice, and switchLanguage applies it when the screen is left by swipe, the back key or
 * the back button.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.dialog.LoadingDialog;
import com.renvizo.app.dialog.NormalDialog;
import com.renvizo.app.function.ChoiceOnClickListener;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.BiFenUtils;
import com.renvizo.app.util.PrefUtil;
import com.renvizo.app.widget.ChangeShadowTextView;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.app.widget.SlipButton;
import com.renvizo.cyh.util.XGPush;

import java.io.File;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SettingActivity extends Activity {

	/**
	 * Holds this activity so the anonymous listeners, dialogs and MyTask can reach it for prefs,
	 * dialogs and finishing.
	 */
	private Activity mContext;
	private ChangeShadowTextView mTab1Text;
	private ChangeShadowTextView mTab2Text;
	private ChangeShadowTextView mTab3Text;
	private LinearLayout mNewsSettingLayout;
	private LinearLayout mBifenSettingLayout;
	private LinearLayout mFriendSettingLayout;
	private TextView mFontText;
	private TextView mCacheText;
	private TextView mTimeText;
	private LoadingDialog mLoading;

	/**
	 * Tab indices stored in mCurrentAction; it starts at the news tab, so that page is shown
	 * first.
	 */
	private static final int ACTION_NEWS = 0;
	private static final int ACTION_BIFEN = 1;
	private static final int ACTION_FRIEND = 2;
	private int mCurrentAction = ACTION_NEWS;
	/**
	 * Index into R.array.font_values, read from the "font_size" news pref with default 2; it seeds
	 * the label and the dialog's selected item.
	 */
	private int mFontCheckedItem;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int FONT_DIALOG = 1;
	private final int CACHE_DIALOG = 2;

	private SlipButton mSbtnFullScreen = null;
	private SlipButton mSbtnPush = null;
	private SlipButton mSbtnPicMode = null;

	/**
	 * Offset between seek bar progress and seconds: progress 0..20 maps to 10..30 seconds, so an
	 * interval of 15 is shown as progress 5.
	 */
	private static final int mMinTime = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.bt_setting_layout);

		// 为左右滑动布局注册监听者
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		// Finishing first and then calling switchLanguage makes a swipe-close apply the stored
		// language choice, the same as both back paths.
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						mContext.finish();
						switchLanguage();
					}
				});

		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("设置");
		headTitleText.setBackgroundDrawable(null);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnMyClickListener);

		mTab1Text = (ChangeShadowTextView) findViewById(R.id.tab_setting1_text);
		mTab2Text = (ChangeShadowTextView) findViewById(R.id.tab_setting2_text);
		mTab3Text = (ChangeShadowTextView) findViewById(R.id.tab_setting3_text);
		mTab1Text.setOnClickListener(mOnMyClickListener);
		mTab2Text.setOnClickListener(mOnMyClickListener);
		mTab3Text.setOnClickListener(mOnMyClickListener);
		mNewsSettingLayout = (LinearLayout) findViewById(R.id.news_setting_layout);
		mBifenSettingLayout = (LinearLayout) findViewById(R.id.bf_setting_layout);
		mFriendSettingLayout = (LinearLayout) findViewById(R.id.py_setting_layout);

		// With no stored value the third entry of font_values (index 2) is used; a stored value
		// outside the array would make the label lookup below throw.
		mFontCheckedItem = PrefUtil.getNewsPref(mContext).getInt("font_size",
				2);
		mFontText = (TextView) findViewById(R.id.font_text);
		mFontText.setText(getResources().getString(
				R.string.fontsize,
				getResources().getStringArray(R.array.font_values)[mFontCheckedItem]));
		View fontLayout = findViewById(R.id.font_layout);
		fontLayout.setOnClickListener(mOnMyClickListener);

		mCacheText = (TextView) findViewById(R.id.cache_text);
		// The size shown is measured once here from the cache directory; after clearing, MyTask
		// overwrites it with "0.00" rather than measuring again.
		mCacheText.setText(getResources().getString(R.string.filesize,
				APPUtils.getDirSize(new File(AppConfig.SDCARD_CACHE))));
		View cacheLayout = findViewById(R.id.cache_layout);
		cacheLayout.setOnClickListener(mOnMyClickListener);

		View feedbackLayout = findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(mOnMyClickListener);
		View aboutLayout = findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(mOnMyClickListener);

		// 全屏显示
		mSbtnFullScreen = (SlipButton) findViewById(R.id.sbtn_fullscreen);
		// The three switches below all follow one pattern: initial state from an AppContext flag,
		// and every change writes that flag plus a boti pref.
		mSbtnFullScreen.setCheck(AppContext.BOTI_MODE_FULLSCREEN);
		mSbtnFullScreen.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.BOTI_MODE_FULLSCREEN = CheckState;
				PrefUtil.saveBotiPref(mContext, "mode_fullscreen", CheckState);
			}
		});

		// 推送消息
		mSbtnPush = (SlipButton) findViewById(R.id.sbtn_push);
		mSbtnPush.setCheck(AppContext.BOTI_MODE_PUSH);
		mSbtnPush.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.BOTI_MODE_PUSH = CheckState;
				PrefUtil.saveBotiPref(mContext, "mode_push", CheckState);
				// Push registration is only touched for a logged-in user: turning it on registers
				// with the user's uid as a string, turning it off unregisters; when logged out
				// only the flag and pref change.
				if (AppContext.isLogin() && CheckState) {
					XGPush.registerPush(getApplicationContext(), AppContext.getUserInfo().uid + "");
				} else if (AppContext.isLogin()) {
					XGPush.unregisterPush(getApplicationContext());
				}
			}
		});

		// 无图模式
		mSbtnPicMode = (SlipButton) findViewById(R.id.sbtn_picmode);
		mSbtnPicMode.setCheck(AppContext.BOTI_MODE_PIC);
		mSbtnPicMode.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.BOTI_MODE_PIC = CheckState;
				PrefUtil.saveBotiPref(mContext, "mode_pic", CheckState);
			}
		});

		// 足球声音
		final boolean bGS = AppContext.BIFEN_GOALS_VOICE;
		final CheckBox ckbGoalsSound = (CheckBox) findViewById(R.id.ckb_goals_sound);
		ckbGoalsSound.setChecked(bGS);
		ckbGoalsSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ckbGoalsSound.isChecked();
				AppContext.BIFEN_GOALS_VOICE = checked;
				PrefUtil.saveBifenPref(mContext, "setting_goals_voice", checked);
			}
		});

		// 足球震动
		final boolean bGV = AppContext.BIFEN_GOALS_VIBRATION;
		final CheckBox ckbGoalsVibration = (CheckBox) findViewById(R.id.ckb_goals_vibration);
		ckbGoalsVibration.setChecked(bGV);
		ckbGoalsVibration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ckbGoalsVibration.isChecked();
				AppContext.BIFEN_GOALS_VIBRATION = checked;
				PrefUtil.saveBifenPref(mContext, "setting_goals_vibration",
						checked);
			}
		});

		// 足球弹窗
		final boolean bGP = AppContext.BIFEN_GOALS_POP;
		final CheckBox ckbGoalsPop = (CheckBox) findViewById(R.id.ckb_goals_pop);
		ckbGoalsPop.setChecked(bGP);
		ckbGoalsPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ckbGoalsPop.isChecked();
				AppContext.BIFEN_GOALS_POP = checked;
				PrefUtil.saveBifenPref(mContext, "setting_goals_pop", checked);
			}
		});

		// 红卡声音
		final boolean bRS = AppContext.BIFEN_REDCARD_VOICE;
		final CheckBox ckbRedCardSound = (CheckBox) findViewById(R.id.ckb_redcard_sound);
		ckbRedCardSound.setChecked(bRS);
		ckbRedCardSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ckbRedCardSound.isChecked();
				AppContext.BIFEN_REDCARD_VOICE = checked;
				PrefUtil.saveBifenPref(mContext, "setting_redcard_voice", checked);
			}
		});

		// 红卡震动
		final boolean bRV = AppContext.BIFEN_REDCARD_VIBRATION;
		final CheckBox ckbRedCardVibration = (CheckBox) findViewById(R.id.ckb_redcard_vibration);
		ckbRedCardVibration.setChecked(bRV);
		ckbRedCardVibration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ckbRedCardVibration.isChecked();
				AppContext.BIFEN_REDCARD_VIBRATION = checked;
				PrefUtil.saveBifenPref(mContext, "setting_redcard_vibration",
						checked);
			}
		});

		// 红卡弹窗
		final boolean bRP = AppContext.BIFEN_REDCARD_POP;
		final CheckBox ckbRedCardPop = (CheckBox) findViewById(R.id.ckb_redcard_pop);
		ckbRedCardPop.setChecked(bRP);
		ckbRedCardPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ckbRedCardPop.isChecked();
				AppContext.BIFEN_REDCARD_POP = checked;
				PrefUtil.saveBifenPref(mContext, "setting_redcard_pop", checked);
			}
		});

		// 提示关注
		SlipButton sbtnPromptConcern = (SlipButton) findViewById(R.id.sbtn_prompt_concern);
		sbtnPromptConcern.setCheck(AppContext.BIFEN_PROMPT_CONCERN);
		sbtnPromptConcern.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.BIFEN_PROMPT_CONCERN = CheckState;
				PrefUtil.saveBifenPref(mContext, "setting_prompt_concern",
						CheckState);
			}
		});

		// 推送关注
		SlipButton sbtnPushConcern = (SlipButton) findViewById(R.id.sbtn_push_concern);
		sbtnPushConcern.setCheck(AppContext.BIFEN_PUSH_CONCERN);
		sbtnPushConcern.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.BIFEN_PUSH_CONCERN = CheckState;
				PrefUtil.saveBifenPref(mContext, "setting_push_concern",
						CheckState);
			}
		});

		// 显示黄卡信息
		SlipButton sbtnYellow = (SlipButton) findViewById(R.id.sbtn_yellow);
		// Unlike the other switches, the yellow and rank switches take their initial state from
		// the bifen pref (defaults true and false), while their listeners still update the
		// AppContext flags.
		sbtnYellow.setCheck(PrefUtil.getBifenPref(mContext).getBoolean(
				"setting_yellow", true));
		sbtnYellow.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.BIFEN_SHOW_YELLOW = CheckState;
				PrefUtil.saveBifenPref(mContext, "setting_yellow", CheckState);
			}
		});

		// 显示排名信息
		SlipButton sbtnRank = (SlipButton) findViewById(R.id.sbtn_rank);
		sbtnRank.setCheck(PrefUtil.getBifenPref(mContext).getBoolean(
				"setting_rank", false));
		sbtnRank.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.BIFEN_SHOW_RANK = CheckState;
				PrefUtil.saveBifenPref(mContext, "setting_rank", CheckState);
			}
		});

		final RadioButton radTW = (RadioButton) findViewById(R.id.rad_lang_tw);
		final RadioButton radCN = (RadioButton) findViewById(R.id.rad_lang_cn);
		// Any stored language other than exactly "zh-tw" checks the simplified-Chinese button.
		if ("zh-tw".equals(AppContext.BIFEN_LANGUAGE)) {
			radTW.setChecked(true);
		} else {
			radCN.setChecked(true);
		}

		// Clicking a language only saves it to the "language" pref; AppContext.BIFEN_LANGUAGE and
		// the locale stay unchanged until switchLanguage runs on leaving the screen.
		radTW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radTW.setChecked(true);
				PrefUtil.saveBifenPref(mContext, "language", "zh-tw");
			}
		});
		radCN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radCN.setChecked(true);
				PrefUtil.saveBifenPref(mContext, "language", "zh-cn");
			}
		});

		SeekBar mSeekBar = (SeekBar) findViewById(R.id.time_seekbar);
		mTimeText = (TextView) findViewById(R.id.time_text);
		// Max 20 plus mMinTime gives the 10..30 second range; the saved interval is turned back
		// into progress by subtracting mMinTime.
		mSeekBar.setMax(20);
		mSeekBar.setProgress(AppContext.BIFEN_REQUEST_INTERVAL - mMinTime);
		mTimeText.setText(AppContext.BIFEN_REQUEST_INTERVAL + "秒");
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

		// 好友声音
		SlipButton sbtnSound = (SlipButton) findViewById(R.id.sbtn_sound);
		sbtnSound.setCheck(AppContext.FRIEND_SOUND);
		sbtnSound.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				AppContext.FRIEND_SOUND = CheckState;
				PrefUtil.saveFriendPref(mContext, "setting_sound", CheckState);
			}
		});

		// Hides all pages and shows only the one for the initial mCurrentAction.
		showPage();
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity, then the language choice is applied and the slide-out exit
		// animation replaces the default one.
		super.onBackPressed();
		switchLanguage();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onDestroy() {
		// Closes a loading dialog MyTask may still be showing, so it is not left attached to a
		// destroyed activity.
		if (mLoading != null) {
			mLoading.dismiss();
		}
		super.onDestroy();
	}

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		// Last interval in seconds seen during a drag, shared between the three callbacks.
		private int endProgress;

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Seeds endProgress from the current position so a touch without movement saves the
			// unchanged interval.
			endProgress = seekBar.getProgress() + mMinTime;
		}

		// The interval is stored only when the drag ends, using the last value computed in
		// onProgressChanged (or, if the bar did not move, the value it started from).
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			AppContext.BIFEN_REQUEST_INTERVAL = endProgress;
			PrefUtil.saveBifenPref(mContext, "request_interval", endProgress);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 7 gives endProgress 17 and the label "17秒"; the label follows the drag
			// while the value is only saved on release.
			endProgress = progress + mMinTime;
			mTimeText.setText(new StringBuilder().append(endProgress).append("秒")
					.toString());
		}
	};

	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back closes the activity through APPUtils and then applies the language; the tab
			// cases set mCurrentAction and redraw through showPage.
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				switchLanguage();
				break;
			case R.id.font_layout:
				showDialog(FONT_DIALOG);
				break;
			case R.id.cache_layout:
				showDialog(CACHE_DIALOG);
				break;
			case R.id.tab_setting1_text:
				mCurrentAction = ACTION_NEWS;
				showPage();
				break;
			case R.id.tab_setting2_text:
				mCurrentAction = ACTION_BIFEN;
				showPage();
				break;
			case R.id.tab_setting3_text:
				mCurrentAction = ACTION_FRIEND;
				showPage();
				break;
			case R.id.feedback_layout:
				APPUtils.startActivity(mContext,
						new Intent(mContext, FeedbackActivity.class));
				break;
			case R.id.about_layout:
				APPUtils.startActivity(mContext,
						new Intent(mContext, AboutActivity.class));
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the font case returns a dialog; the cache case and unknown ids return null.
		Dialog dialog = null;
		switch (id) {
		case FONT_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("字体大小");
			// The listener tracks the radio selection; seeding it with the current index means
			// pressing OK without touching the list saves the current size again.
			final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
			choiceListener.setWhich(mFontCheckedItem);
			builder.setSingleChoiceItems(R.array.font_values, mFontCheckedItem,
					choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					int choiceWhich = choiceListener.getWhich();
					// The chosen index is saved to the news pref and the label is refreshed from
					// the same font_values array.
					PrefUtil.saveNewsPref(mContext, "font_size", choiceWhich);
					mFontText
							.setText(getResources()
									.getString(
											R.string.fontsize,
											getResources().getStringArray(
													R.array.font_values)[choiceWhich]));
				}
			};
			builder.setPositiveButton("确定", btnListener);
			// A null listener leaves the negative button just dismissing the dialog with nothing
			// saved.
			builder.setNegativeButton("取消", null);
			dialog = builder.create();
			break;
		case CACHE_DIALOG:
			// shown directly here; nothing is returned for showDialog to manage
			NormalDialog.Builder builder2 = new NormalDialog.Builder(
					mContext);
			builder2.setTitle("清理缓存");
			builder2.setMessage("确定要清理缓存吗?");
			builder2.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The dialog is dismissed before the task starts, so the loading
							// dialog from onPreExecute is the only one visible during clearing.
							new MyTask().execute();
						}
					});
			builder2.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder2.create().show();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Clears the cache in the background; the String[] result type is unused and doInBackground
	 * always returns null.
	 */
	private class MyTask extends AsyncTask<Void, Void, String[]> {

		public MyTask() {
		}

		@Override
		protected void onPreExecute() {
			// Kept in the field so both onPostExecute and onDestroy can dismiss it.
			mLoading = new LoadingDialog(mContext);
			mLoading.setLoadText("正在清理缓存...");
			mLoading.show();
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Runs off the main thread: removes the cache directory and then empties the app's
			// in-memory request cache.
			APPUtils.deleteDir(new File(AppConfig.SDCARD_CACHE));
			AppContext.getInstance().getRequestCache().clear();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (mLoading != null) {
				mLoading.dismiss();
			}
			// The size label is set directly to "0.00" instead of measuring the directory again.
			mCacheText.setText(getResources().getString(R.string.filesize, "0.00"));
			super.onPostExecute(result);
		}
	}

	protected void switchLanguage() {
		// Reads the stored choice, defaulting to "zh-tw" when none has been saved.
		final String language = PrefUtil.getBifenPref(mContext).getString(
				"language", "zh-tw");
		// Work happens only when the stored choice differs from the one in use, so leaving without
		// changing the language does nothing.
		if (!AppContext.BIFEN_LANGUAGE.equals(language)) {
			AppContext.BIFEN_LANGUAGE = language;
			final Resources resources = getResources();
			final Configuration config = resources.getConfiguration();
			final DisplayMetrics dm = resources.getDisplayMetrics();
			// Only two locales are possible: "zh-tw" gives Locale.TAIWAN, any other value gives
			// Locale.CHINA.
			config.locale = "zh-tw".equals(language) ? Locale.TAIWAN
					: Locale.CHINA;
			resources.updateConfiguration(config, dm);
			// Both match-status maps are emptied whenever the language changes.
			BiFenUtils.zqMatchStatus.clear();
			BiFenUtils.lqMatchStatus.clear();
			// Broadcast with action_type "language" so registered receivers can react to the
			// change.
			Intent intent = new Intent("com.renvizo.broadcast.bt.left.notify");
			intent.putExtra("action_type", "language");
			AppContext.getInstance().sendBroadcast(intent);
		}
	}

	protected void showPage() {
		// All tabs are reset and all pages hidden before one is selected; an unknown
		// mCurrentAction leaves every page hidden.
		mTab1Text.unSelected();
		mTab2Text.unSelected();
		mTab3Text.unSelected();
		mNewsSettingLayout.setVisibility(View.GONE);
		mBifenSettingLayout.setVisibility(View.GONE);
		mFriendSettingLayout.setVisibility(View.GONE);
		switch (mCurrentAction) {
		case ACTION_NEWS:
			mTab1Text.selected();
			mNewsSettingLayout.setVisibility(View.VISIBLE);
			break;
		case ACTION_BIFEN:
			mTab2Text.selected();
			mBifenSettingLayout.setVisibility(View.VISIBLE);
			break;
		case ACTION_FRIEND:
			mTab3Text.selected();
			mFriendSettingLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
