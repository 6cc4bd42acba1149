/*
 * Puts a caption grid over a day grid in a vertical layout and backs the day grid with a
 * CalendarAdapter that first shows the month of the device's current time. The month, current-day
 * and deadline setters pass straight to the adapter. A tap on a day reaches the single registered
 * CalendarDatePick only when the adapter says that day can be picked.
 */
package com.elvoro.calendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvizo.R;

import java.util.Calendar;

/**
 * 月历: the week captions over a grid of the month's days. Tapping a day that is not after the
 * deadline tells the registered CalendarDatePick. It opens on this month.
 */
public class CalendarView extends LinearLayout {

	/**
	 * Sunday comes first, matching the week start the adapter lays out.
	 */
	private static final String[] CAPTIONS = { "日", "一", "二", "三", "四", "五", "六" };

	private CalendarAdapter mAdapter;
	private CalendarDatePick mDatePick;

	public CalendarView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		// With attachToRoot true the returned view is this layout, so the lookups below search the
		// inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.calendar_month, this, true);

		GridView captions = (GridView) view.findViewById(R.id.calendar_captions_gridview);
		captions.setAdapter(new ArrayAdapter<String>(context, R.layout.calendar_caption_item,
				R.id.calendar_caption_date, CAPTIONS));

		GridView days = (GridView) view.findViewById(R.id.calendar_days_gridviewssss);
		mAdapter = new CalendarAdapter(context);
		mAdapter.setMonth(Calendar.getInstance());
		days.setAdapter(mAdapter);
		days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CalendarAdapter.DayCell cell = mAdapter.getItem(position);
				// The listener is read at tap time, so it can be registered after construction;
				// with none registered, taps are ignored.
				if (mDatePick != null && mAdapter.isPickable(cell)) {
					mDatePick.onDatePicked(cell);
				}
			}
		});
	}

	public void setCurrentDay(Calendar currentDay) {
		mAdapter.setCurrentDay(currentDay);
	}

	public void setMonth(Calendar month) {
		mAdapter.setMonth(month);
	}

	public void setDeadline(Calendar deadline) {
		mAdapter.setDeadline(deadline);
	}

	/**
	 * Replaces any earlier observer; passing null stops notifications.
	 */
	public void registerCalendarDatePickObserver(CalendarDatePick datePick) {
		mDatePick = datePick;
	}
}
