package com.elvoro.calendarview;

import java.util.Calendar;
import java.util.TimeZone;

public class DateHelper {

	/**
	 * A calendar at midnight of the given day in the given time zone. month is zero-based like
	 * Calendar.MONTH.
	 */
	public static Calendar createCalendar(int year, int month, int day, String timeZoneId) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		calendar.clear();
		calendar.set(year, month, day);
		return calendar;
	}
}
