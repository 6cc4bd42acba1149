/*
 * Lets a screen be closed by dragging its content to the right. onInterceptTouchEvent takes the
 * gesture from the children once the finger moves right past the touch slop while staying within
 * the slop vertically. onTouchEvent then scrolls the content along with the finger. On lift it
 * either completes the slide and calls the listener or snaps the content back.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭界面的布局. The content follows a rightward drag; released past half the width,
 * the listener is told to finish the screen, otherwise the content goes back.
 */
public class SildingFinishLayout extends RelativeLayout {

	private int mTouchSlop;
	private int downX;
	private int downY;
	private boolean isSilding;

	private OnSildingFinishListener onSildingFinishListener;

	public SildingFinishLayout(Context context) {
		this(context, null);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			isSilding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 向右滑动且竖直方向没怎么动
			if ((int) ev.getX() - downX > mTouchSlop && Math.abs((int) ev.getY() - downY) < mTouchSlop) {
				// Setting the flag before returning true lets the first move in onTouchEvent
				// scroll at once, without a second slop test.
				isSilding = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			isSilding = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) event.getX() - downX;
			if (!isSilding && deltaX > mTouchSlop && Math.abs((int) event.getY() - downY) < mTouchSlop) {
				isSilding = true;
			}
			if (isSilding) {
				// A negative scroll x moves the content right; a drag back left of the start is
				// clamped to 0, so the content never moves left.
				scrollTo(-Math.max(deltaX, 0), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isSilding) {
				isSilding = false;
				// With a width of 1080, content moved 600px gives -getScrollX() of 600, which is
				// at least 540, so the screen finishes; a cancel always snaps back.
				if (-getScrollX() >= getWidth() / 2 && event.getAction() == MotionEvent.ACTION_UP) {
					// Moves the content fully off to the right before notifying, so nothing snaps
					// back while the screen closes.
					scrollTo(-getWidth(), 0);
					if (onSildingFinishListener != null) {
						onSildingFinishListener.onSildingFinish();
					}
					return true;
				}
			}
			scrollTo(0, 0);
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnSildingFinishListener {
		public void onSildingFinish();
	}
}
