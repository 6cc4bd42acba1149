/*
 * Abstract paged emoticon picker in which subclasses supply a list of EmotionAdapters. Each
 * adapter becomes one seven-column GridView page in a ViewPager, with a dot indicator that follows
 * the selected page. Every constructor calls initAdapter before init, so the subclass must have
 * called setAdapters by then, because init reads the list's size. Pages are built once and reused
 * by the pager, and each grid sends item clicks to its own adapter.
 */
package com.renvizo.cyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvizo.R;
import com.renvizo.cyh.view.adapter.EmotionAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class EmotionPagerBase extends LinearLayout{
	
	private List<EmotionAdapter> adapters;
	public void setAdapters(List<EmotionAdapter> adapters){
		this.adapters = adapters;
	}
	
	/**
	 * Forwards the listener to every adapter, so it must be called after construction, when
	 * adapters holds the list set during initAdapter.
	 */
	public void setOnEmotionClickListener(EmotionAdapter.OnEmotionClickListener onEmotionClickListener){
		for(EmotionAdapter adapter : adapters){
			adapter.setOnEmotionClickListener(onEmotionClickListener);
		}
	}
	
	public EmotionPagerBase(Context context) {
		super(context);
		initAdapter();
		init();
	}
	
	public EmotionPagerBase(Context context, AttributeSet attrs){
		super(context, attrs);
		initAdapter();
		init();
	}
	
	@SuppressLint("NewApi")
	public EmotionPagerBase(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initAdapter();
		init();
	}

	private ViewPager viewPager;
	private PointSelectLayout pointSelectLayout;
	private void init(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_emotion, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		addView(view);
		
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		pointSelectLayout = (PointSelectLayout) view.findViewById(R.id.pointSelectLayout);
		
		// One indicator dot per page, since each adapter gets exactly one page.
		pointSelectLayout.setPoint(adapters.size());
		
		vpViews = new ArrayList<View>();
		
		for(EmotionAdapter adapter : adapters){
			GridView gridView = new GridView(getContext());
			gridView.setNumColumns(7);
			gridView.setAdapter(adapter);
			// The adapter is also the grid's click listener, so it maps a clicked position to its
			// own item.
			gridView.setOnItemClickListener(adapter);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			gridView.setPadding(0, 25, 0, 0);
			gridView.setVerticalSpacing(50);
			vpViews.add(gridView);
		}
		
		/**
		 * PagerAdapter
		 */
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public int getCount()
			{
				return vpViews.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView(vpViews.get(position));
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				return "";
			}

			@Override
			public Object instantiateItem(View container, int position)
			{
				((ViewPager) container).addView(vpViews.get(position));
				// The pre-built grid is attached and is itself returned as the page key, which
				// isViewFromObject compares by identity.
				return vpViews.get(position);
			}
		};

		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// 更新页码指示点
				pointSelectLayout.setCurrPoint(arg0);
			}
		});
	}
	private ArrayList<View> vpViews;  
	
	/**
	 * Runs from the base constructor, before the subclass's own field initializers, and must call
	 * setAdapters with a non-null list.
	 */
	protected abstract void initAdapter();
}
