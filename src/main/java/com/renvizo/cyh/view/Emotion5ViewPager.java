/*
 * Provides an emotion pager whose initAdapter builds two EmotionAdapters, numbered 19 and 20, and
 * passes them to setAdapters from EmotionPagerBase.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvizo.cyh.view.adapter.EmotionAdapter;

import java.util.ArrayList;
import java.util.List;

public class Emotion5ViewPager extends EmotionPagerBase {

	public Emotion5ViewPager(Context context) {
		super(context);
	}

	public Emotion5ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Emotion5ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initAdapter() {
		List<EmotionAdapter> adapters = new ArrayList<EmotionAdapter>();
		adapters.add(new EmotionAdapter(getContext(), 19));
		adapters.add(new EmotionAdapter(getContext(), 20));
		// The list holds the adapters in order, 19 first and then 20.
		setAdapters(adapters);
	}
}
