/*
 * Builds the chat row for a message sent by the logged-in user. It shows the avatar, the
 * emotion-encoded text and the time, like the received-message row, plus send-state indicators.
 * chatBean.state drives them: -1 shows the fail icon, 0 hides both indicators, and 1 shows the
 * progress bar. Tapping the fail icon resends the message through Http.sendChatMsg, and the
 * request callbacks update both the state and the indicators. The formatted time is also stored
 * back into chatBean.dateStr.
 */
package com.renvizo.cyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.http.Http;
import com.renvizo.cyh.util.BuildEmotion;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class ChatToItemView extends LinearLayout implements View.OnClickListener {

	private ImageView ivUserImg, ivSendFail;
	private TextView tvMsg, tvTime;
	private ProgressBar pbLoading;

	private FinalBitmap finalBitmap;

	private ChatBean chatBean;

	/**
	 * initView runs first because initData and the click handler use the views it looks up.
	 */
	public ChatToItemView(Context context, ChatBean chatBean) {
		super(context);
		this.chatBean = chatBean;
		finalBitmap = FinalBitmap.create(context);
		initView();
		initData();
	}

	private void initView() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_chat_to, null);
		v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(v);

		tvTime = (TextView) v.findViewById(R.id.tvTime);
		ivUserImg = (ImageView) v.findViewById(R.id.ivUserImg);
		tvMsg = (TextView) v.findViewById(R.id.tvMsg);
		pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
		ivSendFail = (ImageView) v.findViewById(R.id.ivSendFail);

		// Only the fail icon gets this listener, so onClick serves resend taps alone.
		ivSendFail.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		finalBitmap.display(ivUserImg, Person.getImgUrl(chatBean.msgfromid));
		tvMsg.setText(BuildEmotion.encode(getContext(), chatBean.message));

		try {
			long dateLong = Long.parseLong(chatBean.dateline);
			// dateline is in seconds, so it is multiplied by 1000 for Date. The result is kept on
			// the bean as dateStr, and if parsing fails the assignment is skipped and dateStr
			// keeps its old value.
			chatBean.dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(dateLong * 1000));
			tvTime.setText(chatBean.dateStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			tvTime.setText("时间数据出错!");
		}

		// Any state other than -1, 0 or 1 leaves both indicators as the layout defined them.
		switch (chatBean.state) {
		case -1:// 未发送
			pbLoading.setVisibility(View.GONE);
			ivSendFail.setVisibility(View.VISIBLE);
			break;
		case 0:// 发送成功
			pbLoading.setVisibility(View.GONE);
			ivSendFail.setVisibility(View.GONE);
			break;
		case 1:// 发送中
			pbLoading.setVisibility(View.VISIBLE);
			ivSendFail.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSendFail:
			// Resends to touid with the current message text. chatBean.state follows the
			// indicators, so a rebuilt row shows the same state.
			Http.sendChatMsg(getContext(), chatBean.touid, chatBean.message,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// The bean is marked as sending before the response arrives, so a row
							// rebuilt mid-request shows the progress bar.
							chatBean.state = 1;
							pbLoading.setVisibility(View.VISIBLE);
							ivSendFail.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							Log.e("sendChatMsg", "ret=" + arg1);

							// Success is decided by whether the response body contains a fixed
							// success phrase. An HTTP success without that phrase still counts as
							// a failed send.
							if (arg1.contains("操作成功")) {
								chatBean.state = 0;
								pbLoading.setVisibility(View.GONE);
								ivSendFail.setVisibility(View.GONE);
							} else {
								chatBean.state = -1;
								pbLoading.setVisibility(View.GONE);
								ivSendFail.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							// A network or HTTP error returns the row to the failed state, so the
							// fail icon can be tapped to retry.
							chatBean.state = -1;
							pbLoading.setVisibility(View.GONE);
							ivSendFail.setVisibility(View.VISIBLE);
						}
					});
			break;

		default:
			break;
		}
	}
}
