/*
 * Checks the feedback text and the user's email address, then builds a MailSenderInfo for the
 * fixed SMTP host and recipient and runs a MailSender on a new thread. The thank-you toast shows
 * and the page closes straight away, without waiting for the send, so its outcome is not reported
 * here. The back and send buttons share one click listener that switches on the view id.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.widget.SildingFinishLayout;
import com.renvizo.cyh.email.MailSender;
import com.renvizo.cyh.email.MailSenderInfo;

import java.util.regex.Pattern;

/**
 * 意见反馈：把反馈内容和用户的邮箱地址以邮件发给客服邮箱
 */
public class FeedbackActivity extends Activity {

	// 反馈邮件走的 SMTP 服务器和收件地址
	private static final String MAIL_SERVER_HOST = "mail.sample.example";
	private static final String MAIL_SERVER_PORT = "25";
	private static final String MAIL_TO_ADDRESS = "feedback@sample.example";

	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private Activity mContext;
	private EditText mFeedbackEdit;
	private EditText mEmailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.other_feedback_layout);

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				mContext.finish();
			}
		});

		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		headTitleText.setText("意见反馈");

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnMyClickListener);
		Button btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setOnClickListener(mOnMyClickListener);

		mFeedbackEdit = (EditText) findViewById(R.id.feedback_text);
		mEmailEdit = (EditText) findViewById(R.id.email);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private View.OnClickListener mOnMyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				APPUtils.closeActivity(mContext);
				break;
			case R.id.btn_send:
				String content = mFeedbackEdit.getText().toString().trim();
				String email = mEmailEdit.getText().toString().trim();
				// The text is checked after trimming, so whitespace-only feedback is rejected too.
				if ("".equals(content)) {
					APPUtils.toast(mContext, "请输入反馈内容");
					return;
				}
				if (!EMAIL_PATTERN.matcher(email).matches()) {
					APPUtils.toast(mContext, getResources().getString(R.string.email_error_text));
					return;
				}
				MailSenderInfo mailInfo = new MailSenderInfo();
				mailInfo.setMailServerHost(MAIL_SERVER_HOST);
				mailInfo.setMailServerPort(MAIL_SERVER_PORT);
				// The user's address is the sender, and it is also appended to the body after a
				// blank line.
				mailInfo.setFromAddress(email);
				mailInfo.setToAddress(MAIL_TO_ADDRESS);
				mailInfo.setSubject(getResources().getString(R.string.email_title));
				mailInfo.setContent(content + "\r\n\r\n" + email);
				MailSender sender = new MailSender();
				sender.setMail(mailInfo);
				// 发送是同步的，放到后台线程
				new Thread(sender).start();
				APPUtils.toast(mContext, "感谢您的反馈!");
				APPUtils.closeActivity(mContext);
				break;
			default:
				break;
			}
		}
	};
}
