/*
 * Shows one user's profile and game stats, fetched over HTTP. The constructor runs initView, which
 * inflates the layout and binds every widget, before requestData, because the response handler
 * writes into those widgets. requestData sends the request through Http.getUserInfo. The handler's
 * callbacks switch between the spinner and the failure icon, fill in the text fields, and work out
 * the win minus loss figure and the win rate. Tapping the failure icon calls requestData again, so
 * a failed load can be retried without rebuilding the view.
 */
package com.renvizo.cyh.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.bean.UserInfoBean;
import com.renvizo.cyh.http.ExJson;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.Arith;
import com.loopj.android.http.AsyncHttpResponseHandler;

import net.tsz.afinal.FinalBitmap;

public class PersonInfoView extends LinearLayout {

	private FinalBitmap finalBitmap;
	private boolean loaded = false;
	private Activity activity;
	private String uid;
	private ProgressBar pbLoading;
	private ImageView ivUsrImg, ivLoadFail;
	private TextView tvName;
	private TextView rank;
	private TextView total;
	private TextView week;
	private TextView month;
	private TextView win;
	private TextView lose;
	private TextView tvWinLose;
	private TextView tvRate;

	/**
	 * Keeps the activity, since both the request and ExJson parsing need it, and creates the
	 * FinalBitmap loader that shows the avatar later. initView must come before requestData.
	 */
	public PersonInfoView(Activity context, String uid) {
		super(context);
		activity = context;
		this.uid = uid;
		finalBitmap = FinalBitmap.create(context);
		initView();
		requestData();
	}

	/**
	 * Each call sends a new request. onStart shows the spinner and hides the failure icon, so a
	 * retry starts from a clean loading state.
	 */
	private void requestData() {
		if (!loaded) {

			com.renvizo.cyh.http.Http.getUserInfo(activity, uid, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					pbLoading.setVisibility(View.VISIBLE);
					ivLoadFail.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// The avatar URL comes from the uid in the parsed response, not from the uid
					// this view was built with.
					UserInfoBean user = ExJson.resolvUserInfo(activity, content);
					String path = Person.getImgUrl(user.uid);
					finalBitmap.display(ivUsrImg, path);

					tvName.setText(user.name);
					rank.setText(user.rank);
					total.setText(user.total);
					week.setText(user.week);
					month.setText(user.month);
					win.setText("赢" + user.win);
					lose.setText("输" + user.lose);

					// win and lose arrive as strings. If either is not a number, the catch puts an
					// error message in tvWinLose and leaves tvRate unchanged.
					try {
						double win = Double.parseDouble(user.win);
						double lose = Double.parseDouble(user.lose);
						// 计算胜率
						double winLose = Arith.sub(win, lose);
						// This is the win count minus the loss count, shown as a double. For
						// example, win 7 and lose 3 give 4.0, which displays as "4.0".
						tvWinLose.setText(winLose + "");
						double temp = Arith.add(win, lose);
						// When there are no games, temp is 0. Skipping this block avoids dividing
						// by zero and leaves tvRate unchanged.
						if (temp > 0) {

							// For win 7 and lose 3, temp is 10 and win / temp is 0.7, times 100 is
							// 70, so the text reads "70%". The int cast drops any fraction.
							int winnum = (int) Arith.mul(100, Arith.div(win, temp, 2));
							tvRate.setText(winnum + "%");
						}
					} catch (Exception e) {
						tvWinLose.setText("字符转换数字出错!");
					}


					// The spinner is hidden in both cases; for an empty uid the failure icon
					// shows so the fetch can be retried.
					if (!user.uid.equals("")) {
						pbLoading.setVisibility(View.GONE);
						ivLoadFail.setVisibility(View.GONE);
					} else {
						pbLoading.setVisibility(View.GONE);
						ivLoadFail.setVisibility(View.VISIBLE);
					}
				}

				// A network or HTTP failure hides the spinner and shows the failure icon, which
				// the user can tap to retry.
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					pbLoading.setVisibility(View.GONE);
					ivLoadFail.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void initView() {
		// The layout is inflated without a parent, so its root layout params are set here to fill
		// the parent (-1 means match_parent).
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_person_info, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		addView(v);
		pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
		ivUsrImg = (ImageView) v.findViewById(R.id.ivUsrImg);
		tvName = (TextView) v.findViewById(R.id.tvName);
		rank = (TextView) v.findViewById(R.id.rank);
		total = (TextView) v.findViewById(R.id.total);
		week = (TextView) v.findViewById(R.id.week);
		month = (TextView) v.findViewById(R.id.month);
		win = (TextView) v.findViewById(R.id.win);
		lose = (TextView) v.findViewById(R.id.lose);
		tvWinLose = (TextView) v.findViewById(R.id.tvWinLose);
		tvRate = (TextView) v.findViewById(R.id.tvRate);
		// The night colours and background are applied only when this flag is false.
		if (!AppContext.BOTI_MODE_SUN_NIGHT) {
			// 設置夜間模式
			tvName.setTextColor(getResources().getColor(R.color.white));
			rank.setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvTitleDes)).setTextColor(getResources().getColor(R.color.red));

			((TextView) v.findViewById(R.id.tvDes1)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes2)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes3)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes4)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes5)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes6)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes7)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes8)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes9)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes10)).setTextColor(getResources().getColor(R.color.white));
			((TextView) v.findViewById(R.id.tvDes11)).setTextColor(getResources().getColor(R.color.white));
			v.findViewById(R.id.linearLayout).setBackgroundResource(R.drawable.night_account_content);

			v.findViewById(R.id.tvTitleDes).setBackgroundColor(getResources().getColor(R.color.transparent));
		}

		// This lookup comes after the colour block and outside it, so the retry listener is
		// attached in both modes.
		ivLoadFail = (ImageView) v.findViewById(R.id.ivLoadFail);
		ivLoadFail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestData();
			}
		});
	}

}
