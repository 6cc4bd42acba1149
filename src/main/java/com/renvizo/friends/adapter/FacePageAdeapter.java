/*
 * Pages a fixed list of prebuilt views, adding a view when its page is created and telling the
 * JazzyViewPager which view belongs to each position; removed views stay in the list for reuse.
 */
package com.renvizo.friends.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renvizo.friends.widget.JazzyViewPager;

import java.util.List;

/**
 * 表情页的PagerAdapter,每页是一个已建好的表情GridView
 */
public class FacePageAdeapter extends PagerAdapter {

	private List<View> lv;
	private JazzyViewPager mViewPager;

	public FacePageAdeapter(List<View> lv, JazzyViewPager viewPager) {
		this.lv = lv;
		this.mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		return lv.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object is the view itself, so identity is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = lv.get(position);
		container.addView(page);
		// 切换特效需要知道每页对应的View
		mViewPager.setObjectForPosition(page, position);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
