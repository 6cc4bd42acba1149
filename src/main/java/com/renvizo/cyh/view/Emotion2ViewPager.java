/*
 * Shows a panel of three swipeable pages of emotion grids with a page indicator. init inflates the
 * layout and builds one 7-column GridView per EmotionAdapter, with numbers 5, 6 and 7. It also
 * creates a PagerAdapter that serves those prebuilt grids and a page listener that moves the
 * indicator. Each adapter is both the grid's data source and its item click listener.
 * setOnEmotionClickListener forwards one listener to all three adapters, and this works on any
 * constructed instance because every constructor calls init.
 */
package com.renvizo.cyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.cyh.view.adapter.EmotionAdapter;

import java.util.ArrayList;

public class Emotion2ViewPager extends LinearLayout {

	private ViewPager viewPager;
	private ArrayList<View> vpViews;
	private PointSelectLayout pointSelectLayout;

	/**
	 * The three adapters differ only in the number passed to EmotionAdapter, which is 5, 6 or 7.
	 */
	private EmotionAdapter adapter5, adapter6, adapter7;

	public void setOnEmotionClickListener(EmotionAdapter.OnEmotionClickListener onEmotionClickListener) {
		adapter5.setOnEmotionClickListener(onEmotionClickListener);
		adapter6.setOnEmotionClickListener(onEmotionClickListener);
		adapter7.setOnEmotionClickListener(onEmotionClickListener);
	}
	
	public Emotion2ViewPager(Context context) {
		super(context);
		init();
	}

	public Emotion2ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public Emotion2ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.viewpager_emotion, null);
		v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(v);

		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		pointSelectLayout = (PointSelectLayout) v
				.findViewById(R.id.pointSelectLayout);
		// The indicator count of 3 matches the three grids added to vpViews below, so adding or
		// removing a page means changing both.
		pointSelectLayout.setPoint(3);

		vpViews = new ArrayList<View>();

		adapter5 = new EmotionAdapter(getContext(), 5);
		adapter6 = new EmotionAdapter(getContext(), 6);
		adapter7 = new EmotionAdapter(getContext(), 7);

		GridView gv5 = new GridView(getContext());
		gv5.setNumColumns(7);
		gv5.setAdapter(adapter5);
		// The adapter also handles taps, so clicks reach whatever listener
		// setOnEmotionClickListener gave it.
		gv5.setOnItemClickListener(adapter5);
		gv5.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// setPadding and setVerticalSpacing take pixels, so this 25 px top padding and 50 px row
		// gap do not scale with screen density.
		gv5.setPadding(0, 25, 0, 0);
		gv5.setVerticalSpacing(50);
		vpViews.add(gv5);

		GridView gv6 = new GridView(getContext());
		gv6.setNumColumns(7);
		gv6.setAdapter(adapter6);
		gv6.setOnItemClickListener(adapter6);
		gv6.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gv6.setPadding(0, 25, 0, 0);
		gv6.setVerticalSpacing(50);
		vpViews.add(gv6);

		GridView gv7 = new GridView(getContext());
		gv7.setNumColumns(7);
		gv7.setAdapter(adapter7);
		gv7.setOnItemClickListener(adapter7);
		gv7.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gv7.setPadding(0, 25, 0, 0);
		gv7.setVerticalSpacing(50);
		vpViews.add(gv7);

		// The adapter caches nothing of its own. instantiateItem adds the prebuilt view for the
		// position and returns it as the page key, isViewFromObject compares by identity, and
		// destroyItem removes the same view, so each grid is reused on every visit.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return vpViews.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(vpViews.get(position));
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "";
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(vpViews.get(position));
				return vpViews.get(position);
			}

		};
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The selected page index goes straight to the indicator, so page i lights dot i.
				pointSelectLayout.setCurrPoint(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
}
