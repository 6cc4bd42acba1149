/*
 * An abstract popup bar for a comment with support, oppose, reply and copy buttons; subclasses
 * supply the actions. mOnMyClickListener routes every click by view id. Reply and copy close the
 * popup before acting. Support and oppose leave it open, so updateSupport and updateOppose can
 * refresh the counts shown.
 */
package com.renvizo.app.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvizo.R;

public abstract class PopupToolbar {
	public int mTid;
	public int mSupport;
	public int mOppose;
	private Activity mContext;
	private PopupWindow mPopupWindow;

	private TextView mSupportText;
	private TextView mOpposeText;

	private ListView mListView;

	public PopupToolbar(Activity context, int support, int oppose) {
		mContext = context;
		mSupport = support;
		mOppose = oppose;
		View view = LayoutInflater.from(context).inflate(R.layout.tie_comment_toolbar_layout, null);
		mSupportText = (TextView) view.findViewById(R.id.support_text);
		mOpposeText = (TextView) view.findViewById(R.id.oppose_text);
		TextView reply_text = (TextView) view.findViewById(R.id.reply_text);
		TextView copy_text = (TextView) view.findViewById(R.id.copy_text);
		updateSupport(mSupport);
		updateOppose(mOppose);

		// mOnMyClickListener is a field initializer, so it is already set when the constructor
		// body runs.
		mSupportText.setOnClickListener(mOnMyClickListener);
		mOpposeText.setOnClickListener(mOnMyClickListener);
		reply_text.setOnClickListener(mOnMyClickListener);
		copy_text.setOnClickListener(mOnMyClickListener);

		// -2 is WRAP_CONTENT, so the popup takes the size of the inflated layout in both
		// directions.
		mPopupWindow = new PopupWindow(view, -2, -2);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public abstract void doSupport();

	public abstract void doOppose();

	public abstract void doReply();

	public abstract void doCopy();

	public abstract void doCollect();

	public void setmTid(int tid) {
		mTid = tid;
	}

	public void updateSupport(int support) {
		// Formats the count into the tie_comment_tool_support string resource; updateOppose does
		// the same with its own resource.
		mSupportText.setText(mContext.getResources().getString(R.string.tie_comment_tool_support, support));
	}

	public void updateOppose(int oppose) {
		mOpposeText.setText(mContext.getResources().getString(R.string.tie_comment_tool_oppose, oppose));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (mListView != null) {
			mListView.setOnItemClickListener(listener);
		}
	}


	public void showAsDropDown(View parent, float x, float y) {
		// The offsets are truncated toward zero, so 12.7 becomes 12.
		mPopupWindow.showAsDropDown(parent, (int) x, (int) y);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

	}

	public View.OnClickListener mOnMyClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.support_text:
				// support
				doSupport();
				break;
			case R.id.oppose_text:
				// oppose
				doOppose();
				break;
			case R.id.reply_text:
				// reply
				mPopupWindow.dismiss();
				doReply();
				break;
			case R.id.copy_text:
				// copy
				mPopupWindow.dismiss();
				doCopy();
				break;
			default:
				break;
			}
		}
	};

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
