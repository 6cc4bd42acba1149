/*
 * Draws a centred row of page-indicator dots. setPoint adds count dots with the first one
 * highlighted, and setCurrPoint moves the highlight to one index. setPoint appends to the dots
 * already there, so calling it twice doubles the row.
 */
package com.renvizo.cyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvizo.R;

import java.util.ArrayList;
import java.util.List;

public class PointSelectLayout extends LinearLayout {

	private List<ImageView> imageViews;

	public PointSelectLayout(Context context) {
		super(context);
		init();
	}

	public PointSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public PointSelectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		imageViews = new ArrayList<ImageView>();
		// Width is match_parent (-1) and height is wrap_content (-2).
		this.setLayoutParams(new LayoutParams(-1, -2));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
	}

	public void setPoint(int count) {
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setPadding(0, 20, 0, 20);
			if (i == 0)
				iv.setImageResource(R.drawable.ic_imagepage_slider1);
			else
				iv.setImageResource(R.drawable.ic_imagepage_slider0);
			imageViews.add(iv);
			addView(iv);
		}
	}

	/**
	 * Resets every dot, then highlights one. position must be between 0 and the number of dots
	 * minus 1, or List.get throws.
	 */
	public void setCurrPoint(int position) {
		for (ImageView iv : imageViews)
			iv.setImageResource(R.drawable.ic_imagepage_slider0);
		imageViews.get(position).setImageResource(R.drawable.ic_imagepage_slider1);
	}

}
