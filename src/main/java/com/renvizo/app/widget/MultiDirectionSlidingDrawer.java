/*
 * A LinearLayout that shows or hides one child view when another child is tapped, with no sliding
 * animation. The constructor reads the direction and the handle and content ids from XML
 * attributes. onFinishInflate then finds both children and reorders them so the content sits on
 * the side the direction names. open and close change the content's visibility, record the state
 * and notify the listeners. Both ids must name children of this layout by the time inflation
 * finishes.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renvizo.R;

/**
 * 抽屉: a handle and a content view, named by the attributes handle and content. Tapping the
 * handle shows or hides the content; direction says on which side of the handle the content opens.
 * It starts closed.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	private static final int ORIENTATION_RTL = 0;
	private static final int ORIENTATION_BTT = 1;
	private static final int ORIENTATION_LTR = 2;
	private static final int ORIENTATION_TTB = 3;

	private int mHandleId;
	private int mContentId;
	private int mDirection;
	private boolean mAllowSingleTap;

	private View mHandle;
	private View mContent;
	private boolean mExpanded = false;

	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
		// Defaults when an attribute is missing: direction is top-to-bottom and taps are enabled.
		// The ids default to 0, which matches no view.
		mDirection = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_TTB);
		mHandleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		mContentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		mAllowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		a.recycle();
		// Top-to-bottom and bottom-to-top stack the children vertically; the other two directions
		// stack them horizontally.
		boolean vertical = mDirection == ORIENTATION_TTB || mDirection == ORIENTATION_BTT;
		setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		mContent = findViewById(mContentId);
		// 内容在把手的哪一边
		removeView(mHandle);
		removeView(mContent);
		// Both children were removed and are added back in a fixed order, so their XML order
		// doesn't matter. For TTB and LTR the content goes first, above or left of the handle;
		// otherwise the handle goes first.
		if (mDirection == ORIENTATION_TTB || mDirection == ORIENTATION_LTR) {
			addView(mContent);
			addView(mHandle);
		} else {
			addView(mHandle);
			addView(mContent);
		}
		mContent.setVisibility(View.GONE);
		// With allowSingleTap false, the handle has no click listener, and only open() and close()
		// called from code change the state.
		if (mAllowSingleTap) {
			mHandle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle();
				}
			});
		}
	}

	private void toggle() {
		if (mExpanded) {
			close();
		} else {
			open();
		}
	}

	public void open() {
		// The listener fires on every call, even when the drawer was already open; close() behaves
		// the same way.
		mContent.setVisibility(View.VISIBLE);
		mExpanded = true;
		if (mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		}
	}

	public void close() {
		mContent.setVisibility(View.GONE);
		mExpanded = false;
		if (mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}

	public static interface OnDrawerOpenListener {
		public void onDrawerOpened();
	}

	public static interface OnDrawerCloseListener {
		public void onDrawerClosed();
	}
}
