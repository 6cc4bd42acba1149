/*
 * Draws an on/off switch as a rounded track with a round knob and keeps its state in nowChoose.
 * Every touch that ends with ACTION_UP runs performClick, which flips the state, redraws and
 * reports the new state to the listener before normal click handling. setCheck, setChecked and
 * toggle change the state without calling the listener.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

/**
 * 滑动开关. A tap flips it and tells the listener; setCheck only sets the state. Checkable, so that its
 * state can be read like any switch's.
 */
public class SlipButton extends View implements Checkable {

	private boolean nowChoose = false;
	private OnChangedListener changedListener;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
	}

	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public boolean isChecked() {
		return nowChoose;
	}

	public void setChecked(boolean checked) {
		setCheck(checked);
	}

	public void toggle() {
		setCheck(!nowChoose);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	public boolean performClick() {
		// The flip happens before super.performClick, so an OnClickListener already sees the new
		// state.
		nowChoose = !nowChoose;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// The view consumes every event, including the down, so it receives the up; a lift
		// anywhere, even outside the view, counts as a tap.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52 by 28 dp scaled by density, so density 2 gives 104 by 56 px;
		// resolveSize lets the parent's limits win.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float r = h / 2f;
		// 底: 开为绿色, 关为灰色
		paint.setColor(nowChoose ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块: 开在右边, 关在左边
		paint.setColor(Color.WHITE);
		// The knob's radius is 2px less than half the height, and its centre sits r from the left
		// edge when off or from the right edge when on.
		canvas.drawCircle(nowChoose ? w - r : r, r, r - 2, paint);
	}

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}
}
