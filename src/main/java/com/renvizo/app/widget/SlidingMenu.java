/*
 * A container that holds a left panel, a right panel and a centre view. mCurrentView decides
 * whether the centre sits at 0, moves right by the left width, or moves left by the right width.
 * showLeftView and showRightView toggle a side, set which panel is visible and request a layout,
 * and onLayout then places the centre with no animation. Touch handling classifies a horizontal
 * swipe and turns its direction into one of those toggles on lift. Children draw in the order they
 * are added, so the panels lie under the centre only when setCenterView is called after the panel
 * setters.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.renvizo.R;

/**
 * 左右滑动菜单. The left and right panels lie under the centre view; showing one moves the centre
 * aside by that panel's width (dimens frame_left_width, frame_right_width). A horizontal swipe on
 * the centre opens or closes a panel too.
 */
public class SlidingMenu extends ViewGroup {

	/** 0 中间, 1 左边打开, 2 右边打开 */
	private int mCurrentView = 0;

	private View mLeftView;
	private View mRightView;
	private View mCenterView;

	private int mLeftWidth;
	private int mRightWidth;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mIsDragging;

	public SlidingMenu(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Panel widths are fixed by resources; onMeasure gives each panel exactly this width.
		mLeftWidth = getResources().getDimensionPixelSize(R.dimen.frame_left_width);
		mRightWidth = getResources().getDimensionPixelSize(R.dimen.frame_right_width);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLeftView(View view) {
		mLeftView = view;
		// Panels start hidden, and show keeps only the open side visible behind the moved centre.
		mLeftView.setVisibility(View.INVISIBLE);
		addView(mLeftView);
	}

	public void setRightView(View view) {
		mRightView = view;
		mRightView.setVisibility(View.INVISIBLE);
		addView(mRightView);
	}

	public void setCenterView(View view) {
		mCenterView = view;
		addView(mCenterView);
	}

	public int getCurrentView() {
		return mCurrentView;
	}

	/** 打开或关闭左边 */
	public void showLeftView() {
		// Toggles the left side; with the right side open, this switches straight to the left
		// without passing through the centre.
		show(mCurrentView == 1 ? 0 : 1);
	}

	/** 打开或关闭右边 */
	public void showRightView() {
		show(mCurrentView == 2 ? 0 : 2);
	}

	private void show(int current) {
		mCurrentView = current;
		if (mLeftView != null) {
			mLeftView.setVisibility(current == 1 ? View.VISIBLE : View.INVISIBLE);
		}
		if (mRightView != null) {
			mRightView.setVisibility(current == 2 ? View.VISIBLE : View.INVISIBLE);
		}
		// Positions change only in onLayout, so the new offset applies on the next layout pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The container takes whatever size its parent offers, whatever the measure mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mLeftView != null) {
			mLeftView.measure(MeasureSpec.makeMeasureSpec(mLeftWidth, MeasureSpec.EXACTLY), heightSpec);
		}
		if (mRightView != null) {
			mRightView.measure(MeasureSpec.makeMeasureSpec(mRightWidth, MeasureSpec.EXACTLY), heightSpec);
		}
		if (mCenterView != null) {
			mCenterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mLeftView != null) {
			mLeftView.layout(0, 0, mLeftWidth, height);
		}
		if (mRightView != null) {
			mRightView.layout(width - mRightWidth, 0, width, height);
		}
		if (mCenterView != null) {
			int offset = 0;
			if (mCurrentView == 1) {
				offset = mLeftWidth;
			} else if (mCurrentView == 2) {
				// With a width of 1080 and a right width of 300, the centre spans -300 to 780 and
				// uncovers the right panel at 780 to 1080.
				offset = -mRightWidth;
			}
			mCenterView.layout(offset, 0, offset + width, height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// A move counts as a swipe when it is past the slop horizontally and larger sideways
			// than vertically; returning true then sends the rest of the gesture to onTouchEvent.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mIsDragging = true;
			}
			break;
		}
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Returning true on down keeps the events coming when no child consumed the down.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mIsDragging = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mIsDragging) {
				// With the right side open, a swipe right closes it; with the left side open, a
				// swipe right does nothing, and the reverse holds for a swipe left.
				if (ev.getX() > mDownX) {
					// 向右: 关闭右边或打开左边
					if (mCurrentView == 2) {
						showRightView();
					} else if (mCurrentView == 0) {
						showLeftView();
					}
				} else {
					if (mCurrentView == 1) {
						showLeftView();
					} else if (mCurrentView == 0) {
						showRightView();
					}
				}
			}
			mIsDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
