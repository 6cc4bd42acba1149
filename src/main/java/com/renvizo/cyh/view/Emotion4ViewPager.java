/*
 * Provides an emotion pager whose initAdapter builds three EmotionAdapters, numbered 16, 17 and
 * 18, and passes them to setAdapters from EmotionPagerBase.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvizo.cyh.view.adapter.EmotionAdapter;

import java.util.ArrayList;
import java.util.List;

public class Emotion4ViewPager extends EmotionPagerBase {

	public Emotion4ViewPager(Context context) {
		super(context);
	}

	public Emotion4ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Emotion4ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initAdapter() {
		List<EmotionAdapter> adapters = new ArrayList<EmotionAdapter>();
		adapters.add(new EmotionAdapter(getContext(), 16));
		adapters.add(new EmotionAdapter(getContext(), 17));
		adapters.add(new EmotionAdapter(getContext(), 18));

		// The adapters reach setAdapters in the order they were added, 16 first.
		setAdapters(adapters);
	}
}
