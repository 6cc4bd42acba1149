/*
 * Draws # and A to Z in equal bands and maps a touch to the band under it. On down or move it
 * shows the letter in the dialog TextView and moves the ListView to that letter's first row
 * through the adapter's SectionIndexer; any other action hides the letter. setListView and
 * setTextView must be called before the first touch.
 */
package com.renvizo.friends.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引条: # and A-Z from top to bottom. While touched it shows the letter in the given
 * TextView and moves the list to that letter's section (the adapter's SectionIndexer takes the
 * letter as section); the letter hides again on release.
 */
public class SideBar extends View {

	private char[] l = new char[] { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
			'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
	private ListView list;
	private TextView mDialogText;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.rgb(0x80, 0x80, 0x80));
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	public void setTextView(TextView dialogText) {
		this.mDialogText = dialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Integer division into 27 bands, e.g. height 540 gives 20 px each, so y 45 is index 2,
		// 'B'; the clamp covers touches dragged above or below the view.
		int idx = (int) event.getY() / (getMeasuredHeight() / l.length);
		if (idx >= l.length) {
			idx = l.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(String.valueOf(l[idx]));
			// 列表有头部时, adapter被包了一层
			ListAdapter adapter = list.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			// The letter is passed as its character code, as ContactAdapter expects; the adapter
			// must implement SectionIndexer.
			int position = ((SectionIndexer) adapter).getPositionForSection(l[idx]);
			if (position == -1) {
				// A letter with no contacts still shows but leaves the list where it is.
				return true;
			}
			// Positions from the adapter skip header views, so the list's header count is added
			// back.
			list.setSelection(position + list.getHeaderViewsCount());
		} else {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float heightCenter = getMeasuredHeight() / (float) l.length;
		float x = getMeasuredWidth() / 2f;
		for (int i = 0; i < l.length; i++) {
			// The baseline is the bottom of band i, so letter i sits inside band i.
			canvas.drawText(String.valueOf(l[i]), x, heightCenter * (i + 1), paint);
		}
		super.onDraw(canvas);
	}
}
