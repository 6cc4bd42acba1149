package com.elvoro.calendarview;

/**
 * Holds the listener type that CalendarViewLayout reports a picked date with.
 */
public class CalendarDatePickerDialog {

	public interface OnDateSetListener {
		/** monthOfYear is zero-based like Calendar.MONTH */
		void onDateSet(CalendarView view, int year, int monthOfYear, int dayOfMonth);
	}
}
