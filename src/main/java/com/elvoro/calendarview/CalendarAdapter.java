/*
 * Builds a fixed grid of 42 day cells that starts on the Sunday on or before the first of the
 * shown month. Each cell is drawn as a TextView whose colour and background come from two day keys
 * the adapter keeps. setMonth rebuilds the cells, while setCurrentDay and setDeadline only replace
 * a key; all three call notifyDataSetChanged so the grid redraws. Days are compared through
 * dayKey, so only year, month and day count, never the time of day.
 */
package com.elvoro.calendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvizo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The six weeks (Sunday first) around one month. Days of other months are greyed; days after the
 * deadline are greyed and cannot be picked; the current day is marked.
 */
public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	private List<DayCell> mCells = new ArrayList<DayCell>();
	/**
	 * -1 means no current day: dayKey of any date with a positive year is at least 10000, so no
	 * cell matches until setCurrentDay is called.
	 */
	private int mCurrentDay = -1;
	/**
	 * -1 means no deadline, and isPickable then accepts every cell.
	 */
	private int mDeadline = -1;

	public CalendarAdapter(Context context) {
		mContext = context;
	}

	/** 显示month所在的月 */
	public void setMonth(Calendar month) {
		// Starts from the first of the month in the argument's own time zone, so every cell shares
		// that zone and the argument's hour does not matter.
		Calendar day = DateHelper.createCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, month
				.getTimeZone().getID());
		int thisMonth = day.get(Calendar.MONTH);
		// Sunday is 1, so this steps back DAY_OF_WEEK minus 1 days. A first that falls on a
		// Wednesday (4) moves back 3 days; one that falls on a Sunday stays put.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		mCells.clear();
		// 42 cells are six full weeks, enough for any month: a 31-day month starting on a Saturday
		// fills 1 + 28 + 2 cells across six rows.
		for (int i = 0; i < 42; i++) {
			// Each cell gets its own clone because day keeps being advanced. inMonth compares only
			// the month field, which is enough because 42 days never reach the same month of
			// another year.
			mCells.add(new DayCell((Calendar) day.clone(), day.get(Calendar.MONTH) == thisMonth));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		notifyDataSetChanged();
	}

	public void setCurrentDay(Calendar currentDay) {
		mCurrentDay = dayKey(currentDay);
		notifyDataSetChanged();
	}

	/** 晚于deadline的日子不能选 */
	public void setDeadline(Calendar deadline) {
		mDeadline = dayKey(deadline);
		notifyDataSetChanged();
	}

	private static int dayKey(Calendar c) {
		// Month is zero-based, and month*100+day is at most 11*100+31 = 1131, always below the
		// 10000 step between years, so larger keys are always later days.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		return mCells.size();
	}

	@Override
	public DayCell getItem(int position) {
		return mCells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the grid ask isEnabled for each position, so cells after the
		// deadline are not treated as tappable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return isPickable(getItem(position));
	}

	boolean isPickable(DayCell cell) {
		// The comparison is inclusive, so the deadline day itself can still be picked.
		return mDeadline == -1 || dayKey(cell.getDate()) <= mDeadline;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
		}
		DayCell cell = getItem(position);
		int weekDay = cell.getDate().get(Calendar.DAY_OF_WEEK);
		boolean weekend = weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY;
		int color;
		if (cell.inMonth && isPickable(cell)) {
			color = weekend ? R.color.calendar_weekend_font_color : R.color.calendar_font_color;
		} else {
			color = weekend ? R.color.calendar_secondary_weekend_font_color : R.color.calendar_secondary_font_color;
		}
		view.setText(String.valueOf(cell.getDate().get(Calendar.DAY_OF_MONTH)));
		view.setTextColor(mContext.getResources().getColor(color));
		// The background is set on every bind, including the transparent case, because a recycled
		// view may still carry the highlight from the cell it showed before.
		view.setBackgroundResource(dayKey(cell.getDate()) == mCurrentDay ? R.color.calendar_current_day_bg_color
				: R.color.calendar_transparent);
		return view;
	}

	public static class DayCell {
		private Calendar date;
		private boolean inMonth;

		public DayCell(Calendar date, boolean inMonth) {
			this.date = date;
			this.inMonth = inMonth;
		}

		public Calendar getDate() {
			return date;
		}
	}
}
