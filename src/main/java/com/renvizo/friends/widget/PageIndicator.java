/*
 * Contract for a page indicator bound to a ViewPager; it receives page-change callbacks itself and
 * can pass them on to one other listener.
 */
package com.renvizo.friends.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);
}
