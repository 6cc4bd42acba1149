/*
 * A loading dialog with the Dialog style that inflates its own layout and shows default loading
 * text. Its window is centred, dims what lies behind to 0.6 and stays fully opaque. setLoadText
 * replaces the message.
 */
package com.renvizo.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvizo.R;

public class LoadingDialog extends Dialog {

	private Context mContext;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	private TextView loadtext;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.common_loading_dialog_layout, null);
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		this.setContentView(layout);

		// The attributes are edited on this object and then written back with setAttributes so the
		// window applies them.
		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;

		lp.dimAmount = 0.6f;
		lp.alpha = 1.0f;

		this.getWindow().setAttributes(lp);
		loadtext.setText("正在加载中...");
	}

	public void setLoadText(String content) {
		loadtext.setText(content);
	}

}
