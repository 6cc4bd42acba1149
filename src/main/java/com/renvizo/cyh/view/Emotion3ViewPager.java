/*
 * Provides an emotion pager whose initAdapter builds eight EmotionAdapters, numbered 8 through 15,
 * and hands them to setAdapters from EmotionPagerBase. All layout and paging behaviour comes from
 * that base class.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvizo.cyh.view.adapter.EmotionAdapter;

import java.util.ArrayList;
import java.util.List;

public class Emotion3ViewPager extends EmotionPagerBase {

	public Emotion3ViewPager(Context context) {
		super(context);
	}

	public Emotion3ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Emotion3ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initAdapter() {
		List<EmotionAdapter> adapters = new ArrayList<EmotionAdapter>();
		adapters.add(new EmotionAdapter(getContext(), 8));
		adapters.add(new EmotionAdapter(getContext(), 9));
		adapters.add(new EmotionAdapter(getContext(), 10));
		adapters.add(new EmotionAdapter(getContext(), 11));

		adapters.add(new EmotionAdapter(getContext(), 12));
		adapters.add(new EmotionAdapter(getContext(), 13));
		adapters.add(new EmotionAdapter(getContext(), 14));
		adapters.add(new EmotionAdapter(getContext(), 15));

		// The list order, 8 up to 15, is the order passed to setAdapters, so reordering the add
		// calls reorders what the base class receives.
		setAdapters(adapters);
	}
}
