/*
 * Builds a two-button confirm dialog from a fixed layout. The Builder stores the title, message,
 * button texts and listeners. create inflates the layout, copies the texts into its views, and
 * wires each button to call its listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 * create neither shows nor dismisses the dialog; the caller calls show().
 */
package com.renvizo.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvizo.R;

/**
 * 通用确认对话框：标题、内容、确定和取消按钮。按钮的回调自行 dismiss
 */
public class NormalDialog extends Dialog {

	public NormalDialog(Context context) {
		// Every NormalDialog gets the R.style.Dialog theme, because no constructor accepts another
		// theme.
		super(context, R.style.Dialog);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public NormalDialog create() {
			final NormalDialog dialog = new NormalDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_alert_layout, null);
			((TextView) layout.findViewById(R.id.dialog_title_text)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_content_text)).setText(message);

			Button btnOK = (Button) layout.findViewById(R.id.btn_ok);
			btnOK.setText(positiveButtonText);
			// The click handler reads the Builder's listener field when the button is clicked, not
			// when create runs. A listener set on the Builder after create therefore still takes
			// effect, whereas the button texts are copied at create time.
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});

			Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
			btnCancel.setText(negativeButtonText);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			// The inflated layout becomes the whole dialog content.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
