/*
 * Wraps a scrollable view in a vertical layout under a pull header and runs a three-state
 * pull-to-refresh cycle over it. Subclasses supply the view through createRefreshableView and
 * report through isReadyForPull when it shows its top. onInterceptTouchEvent takes the gesture
 * once a mostly vertical downward move passes the touch slop, and onTouchEvent then passes each
 * move to pullEvent, which opens the header and switches between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. A release in RELEASE_TO_REFRESH enters REFRESHING and calls the refresh
 * listener. The layout ignores touches until onRefreshComplete resets the header.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A vertical layout: the pull header above the refreshable view. The header is a sibling of the
 * refreshable view, never one of its header rows, so list positions stay as the adapter gives them.
 * Pulling down while the view shows its top reveals the header; releasing past the header height
 * starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Values of mState: a pull starts in PULL_TO_REFRESH, becomes RELEASE_TO_REFRESH once the pull
	 * reaches the header height, and becomes REFRESHING on release or through showRefreshing.
	 */
	static final int PULL_TO_REFRESH = 0x0;
	static final int RELEASE_TO_REFRESH = 0x1;
	static final int REFRESHING = 0x2;

	/**
	 * Finger travel is divided by this, so the header opens half as far as the finger moves: a
	 * 120px drag opens 60px.
	 */
	static final float FRICTION = 2.0f;

	/**
	 * Smallest vertical move, in pixels, that may count as a pull; it comes from the platform's
	 * touch slop for this display.
	 */
	private int mTouchSlop;
	private float mInitialMotionY;
	private float mLastMotionX;
	/**
	 * onInterceptTouchEvent never updates this on moves, so its slop test measures the whole move
	 * from the down event.
	 */
	private float mLastMotionY;
	/**
	 * True once the current gesture belongs to this layout instead of the child view; it is
	 * cleared on every down, up and cancel.
	 */
	private boolean mIsBeingDragged = false;

	private int mState = PULL_TO_REFRESH;
	private boolean mIsPullToRefreshEnabled = true;

	private View mHeaderView;
	private TextView mHeaderText;
	private TextView mHeaderTimeText;
	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;
	/**
	 * Measured once in init. It serves as both the pull distance that arms a refresh and the
	 * padding offset that hides the header.
	 */
	private int mHeaderHeight;

	/**
	 * Package-visible so that subclasses can read the view's scroll position in isReadyForPull.
	 */
	T mRefreshableView;

	private OnRefreshListener mOnRefreshListener;
	private OnReloadListener mOnReloadListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Passing this as the parent with attach set to false gives the header this layout's
		// params; addView then makes it the first, topmost child.
		mHeaderView = LayoutInflater.from(context).inflate(AppContext.BOTI_MODE_SUN_NIGHT ?
				R.layout.common_pull_to_refresh_header : R.layout.night_common_pull_to_refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderTimeText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		addView(mHeaderView);

		// This runs inside the superclass constructor, before any subclass field initializers, so
		// an override must not rely on its own fields.
		mRefreshableView = createRefreshableView(context, attrs);
		// A height of 0 with weight 1 lets the view take all the height the header leaves free.
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
				int color = a.getColor(R.styleable.PullToRefresh_headerTextColor, 0);
				mHeaderText.setTextColor(color);
				mHeaderTimeText.setTextColor(color);
			}
			if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
				mHeaderView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
			}
			if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
				mRefreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
			}
			a.recycle();
		}

		// UNSPECIFIED in both directions yields the header's natural height before any layout pass
		// has run.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		// The header starts hidden, with the pull text and arrow image, in PULL_TO_REFRESH.
		resetHeader();
	}

	/** 创建可刷新的view (ListView, GridView) */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的view已显示到顶部时才能下拉 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnReloadListener(OnReloadListener listener) {
		mOnReloadListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enable) {
		mIsPullToRefreshEnabled = enable;
	}

	/**
	 * Shows the refreshing header and asks the listener to refresh. While a refresh runs, a second
	 * call does nothing.
	 */
	public void setRefreshing() {
		// A call made while a refresh runs neither redraws the header nor calls the listener a
		// second time.
		if (mState != REFRESHING) {
			showRefreshing();
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh();
			}
		}
	}

	/** Shows the refreshing header only; the caller runs the refresh itself. */
	public void showRefreshing() {
		mState = REFRESHING;
		mHeaderView.setVisibility(View.VISIBLE);
		// Zero top padding shows the whole header, whatever negative padding pullEvent left
		// behind.
		mHeaderView.setPadding(0, 0, 0, 0);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	/** Loads again without the header: asks the reload listener. */
	public void setReload() {
		if (mOnReloadListener != null) {
			mOnReloadListener.onReload();
		}
	}

	/**
	 * Hides the header.
	 * 
	 * @return true when a pull refresh was running
	 */
	public boolean onRefreshComplete() {
		// Only a running refresh is cleared. A pull still in progress keeps its header and state,
		// and the method returns false.
		if (mState == REFRESHING) {
			resetHeader();
			return true;
		}
		return false;
	}

	/** 最后更新时间, 0 表示没有 */
	public void setTimestamp(long timestamp) {
		// A timestamp of 0 or less hides the time line.
		if (timestamp > 0) {
			// Formats month-day hour:minute in the default locale and time zone, with a new
			// formatter on each call.
			String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timestamp));
			mHeaderTimeText.setText(getContext().getString(R.string.pull_to_refresh_update, time));
			mHeaderTimeText.setVisibility(View.VISIBLE);
		} else {
			mHeaderTimeText.setVisibility(View.GONE);
		}
	}

	private void resetHeader() {
		mState = PULL_TO_REFRESH;
		// GONE makes the header take no space; pullEvent makes it visible again on the next pull.
		mHeaderView.setVisibility(View.GONE);
		mHeaderText.setText(R.string.pull_to_refresh_pull);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the whole gesture to the child, so the list keeps scrolling while
		// disabled or refreshing.
		if (!mIsPullToRefreshEnabled || mState == REFRESHING) {
			return false;
		}
		// ACTION_MASK strips the pointer index bits, so multi-touch pointer actions fall through
		// and are not mistaken for other actions.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = mLastMotionY = event.getY();
			mLastMotionX = event.getX();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mLastMotionY;
			float dx = Math.abs(event.getX() - mLastMotionX);
			// With a slop of 16: dy 20 and dx 5 starts a drag, while dy 20 and dx 25 leaves the
			// gesture to the child as a sideways move.
			if (isReadyForPull() && dy > mTouchSlop && dy > dx) {
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsBeingDragged = false;
			break;
		}
		// Once this returns true, the child gets a cancel and the rest of the gesture goes to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsPullToRefreshEnabled || mState == REFRESHING) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A down reaches this method only when no child consumed it, and the gesture is
			// claimed only when the view is at its top.
			if (isReadyForPull()) {
				mInitialMotionY = mLastMotionY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// Only moves that come after onInterceptTouchEvent has set mIsBeingDragged open the
			// header.
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// A release past the threshold starts a refresh the same way setRefreshing does;
				// the state here cannot be REFRESHING, so no guard is needed.
				if (mState == RELEASE_TO_REFRESH) {
					showRefreshing();
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					// A release short of the threshold hides the header again and restores its
					// pull text.
					resetHeader();
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void pullEvent() {
		// With a header 80px high and a down at y 200, a finger at 300 gives pull 50, and a finger
		// at 360 gives pull 80, which arms the refresh; Math.max keeps the pull at 0 when the
		// finger moves above its start.
		int pull = Math.round(Math.max(mLastMotionY - mInitialMotionY, 0) / FRICTION);
		mHeaderView.setVisibility(View.VISIBLE);
		// The top padding runs from minus the header height at pull 0 to 0 at the threshold, and
		// becomes positive beyond it.
		mHeaderView.setPadding(0, pull - mHeaderHeight, 0, 0);
		// The text changes only when the pull crosses the threshold, once in each direction, and
		// not on every move.
		if (mState == PULL_TO_REFRESH && pull >= mHeaderHeight) {
			mState = RELEASE_TO_REFRESH;
			mHeaderText.setText(R.string.pull_to_refresh_release);
		} else if (mState == RELEASE_TO_REFRESH && pull < mHeaderHeight) {
			mState = PULL_TO_REFRESH;
			mHeaderText.setText(R.string.pull_to_refresh_pull);
		}
	}

	/**
	 * 下拉刷新回调. A class, so that a listener may leave out onLoading.
	 */
	public static abstract class OnRefreshListener {
		/**
		 * Called from onTouchEvent on a release past the threshold and from setRefreshing.
		 */
		public abstract void onRefresh();

		/** The cyh lists override it; nothing calls it here. */
		public void onLoading() {
		}
	}

	/** 重新加载回调 */
	public interface OnReloadListener {
		/**
		 * Called only from setReload.
		 */
		void onReload();
	}
}
