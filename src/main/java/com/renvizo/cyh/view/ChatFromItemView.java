/*
 * Builds the chat row for a message received from another user. The constructor inflates a row
 * layout into this LinearLayout, then fills it from the ChatBean: the sender's avatar loaded
 * through FinalBitmap, the message run through BuildEmotion.encode, and a formatted time. initView
 * must run before initData because initData writes into the views that initView looks up.
 */
package com.renvizo.cyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.bean.ChatBean;
import com.renvizo.cyh.bean.Person;
import com.renvizo.cyh.util.BuildEmotion;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class ChatFromItemView extends LinearLayout {

	private ImageView ivUserImg;
	private TextView tvMsg, tvTime;

	private FinalBitmap finalBitmap;

	private ChatBean chatBean;

	public ChatFromItemView(Context context, ChatBean chatBean) {
		super(context);
		this.chatBean = chatBean;
		finalBitmap = FinalBitmap.create(context);
		initView();
		initData();
	}

	private void initView() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_chat_from, null);
		v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(v);

		tvTime = (TextView) v.findViewById(R.id.tvTime);
		ivUserImg = (ImageView) v.findViewById(R.id.ivUserImg);
		tvMsg = (TextView) v.findViewById(R.id.tvMsg);
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		finalBitmap.display(ivUserImg, Person.getImgUrl(chatBean.msgfromid));
		tvMsg.setText(BuildEmotion.encode(getContext(), chatBean.message));

		Log.e("ChatFromItemView", chatBean.author + ":" + chatBean.dateline);
		try {
			// dateline holds seconds since the epoch, and Date takes milliseconds, so "1400000000"
			// becomes 1400000000000 ms before formatting.
			long dateLong = Long.parseLong(chatBean.dateline);
			String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(dateLong * 1000));
			tvTime.setText(dateStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			tvTime.setText("时间数据出错!");
		}
	}
}
