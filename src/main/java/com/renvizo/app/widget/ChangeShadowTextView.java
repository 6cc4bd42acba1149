/*
 * A TextView with two looks: selected() and unSelected() each record the state in the public
 * isSelected flag and set the text color and background drawable to match.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvizo.R;

public class ChangeShadowTextView extends TextView {

	public boolean isSelected;

	public ChangeShadowTextView(Context context) {
		super(context);
		init();

	}

	public ChangeShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChangeShadowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	public void selected() {
		isSelected = true;
		setTextColor(getResources().getColor(R.color.brown));
		setBackgroundResource(R.drawable.radio_button_c);
	}

	public void unSelected() {
		isSelected = false;
		setTextColor(getResources().getColor(R.color.white));
		setBackgroundResource(R.drawable.radio_button);
	}
}
