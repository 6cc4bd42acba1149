/*
 * Opens a forum page in a WebView with JavaScript enabled. The find-password page loads when the
 * "action" extra equals FINDPWD; the register page loads for any other value or when the extra is
 * missing. Links load in the same WebView, and the view is destroyed along with the activity.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvizo.AppConfig;
import com.renvizo.R;
import com.renvizo.app.util.APPUtils;

/**
 * 论坛网页：注册或找回密码，由 extra "action" 选择
 */
public class WebViewActivity extends Activity {

	public static final int REGISTER = 1;
	public static final int FINDPWD = 2;

	private Activity mContext;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.common_webview_layout);

		TextView headTitleText = (TextView) findViewById(R.id.head_title_text);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APPUtils.closeActivity(mContext);
			}
		});

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接和表单提交留在本页打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		if (getIntent().getIntExtra("action", REGISTER) == FINDPWD) {
			headTitleText.setText("找回密码");
			mWebView.loadUrl(AppConfig.URL_BBS + "member.php?mod=logging&action=findpwd");
		} else {
			headTitleText.setText("注册");
			mWebView.loadUrl(AppConfig.URL_BBS + "member.php?mod=register");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy so the WebView releases its resources while the
		// activity is torn down.
		mWebView.destroy();
		super.onDestroy();
	}
}
