package com.elvoro.calendarview;

/**
 * Told when the user taps a day that may be picked.
 */
public interface CalendarDatePick {
	void onDatePicked(CalendarAdapter.DayCell dayCell);
}
