/*
 * A ViewPager that sets isI to decide whether its parent may intercept a horizontal move, when
 * isFirst or isLast marks it as being on an end page; callers set both flags. isI true leaves
 * interception to the parent, and false blocks it once the pager has taken the event. When neither
 * flag is set, isI keeps its last value.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvizo.app.activity.SlidingActivity;

public class CustomViewPager extends ViewPager {
    public boolean isFirst = true;

    public boolean isLast = false;

    public boolean isI = true;

    private float mLastMotionX;


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isFirst || isLast) {
            final int action = ev.getAction();
            float x = ev.getX();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // The direction is measured from the ACTION_DOWN x, because moves don't update
                    // mLastMotionX. A rightward drag on the first page goes to the parent, and
                    // otherwise it does so only while the sliding menu's current view is 2.
                    if (ev.getX() > mLastMotionX) {
                        if (isFirst) {
                            isI = true;
                            break;
                        } else {
                            if (SlidingActivity.mSlidingMenu.getCurrentView() == 2) {
                                isI = true;
                            } else {
                                isI = false;
                            }
                            break;
                        }
                    } else {
                        // A leftward drag on the last page goes to the parent; otherwise it does
                        // so only while the sliding menu's current view is 1.
                        if (isLast) {
                            isI = true;
                            break;
                        } else {
                            if (SlidingActivity.mSlidingMenu.getCurrentView() == 1) {
                                isI = true;
                            } else {
                                isI = false;
                            }
                            break;
                        }

                    }
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mLastMotionX = 0;
                    break;
            }
        }

        if (super.dispatchTouchEvent(ev)) {
            if (!isI) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

}
