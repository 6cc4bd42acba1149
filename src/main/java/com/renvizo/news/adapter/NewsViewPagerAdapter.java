/*
 * Pages a fixed list of prebuilt views, moving a view onto the pager when its page is created and
 * removing it when destroyed, while the list keeps every view for reuse.
 */
package com.renvizo.news.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 新闻栏目页适配器，每页是一个已建好的栏目列表视图
 */
public class NewsViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> mPageViews;

	public NewsViewPagerAdapter(ArrayList<View> pageViews) {
		this.mPageViews = pageViews;
	}

	@Override
	public int getCount() {
		return mPageViews.size();
	}

	/**
	 * Removing it only from the pager keeps the view in mPageViews, so a later instantiateItem
	 * re-adds the same view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = mPageViews.get(position);
		// 缓存的页面可能还挂在重建前的 ViewPager 上，先取下
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
