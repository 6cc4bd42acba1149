/*
 * A LinearLayout that holds one CalendarView and acts as a date-picker surface around it. Each of
 * the three constructors calls initView, which creates the view, marks today as the current day
 * and adds the view as the only child. Picks made in the view reach an OnDateSetListener as year,
 * zero-based month and day. The updateDate overloads move both the highlighted day and the shown
 * month through one shared Calendar. setDeadline passes the view a midnight-truncated copy of its
 * date.
 */
package com.elvoro.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarViewLayout extends LinearLayout {
	
	private Context context;

	private CalendarView calendarView;
	
	/**
	 * Shared by both updateDate overloads, which change it in place and then hand this same
	 * instance to both setCurrentDay and setMonth.
	 */
	private Calendar mCalendar;
	
	public CalendarViewLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public CalendarViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CalendarViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		calendarView = new CalendarView(context);
		
		mCalendar = Calendar.getInstance();
		// Only today's year, month and day plus the default zone ID are passed to DateHelper,
		// rather than mCalendar itself with its time of day.
		calendarView.setCurrentDay(DateHelper.createCalendar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),  mCalendar.get(Calendar.DAY_OF_MONTH), TimeZone.getDefault().getID()));

		addView(calendarView);
	}
	
	private CalendarDatePickerDialog.OnDateSetListener mCallBack;
	
	public void setOnDateSetListener(CalendarDatePickerDialog.OnDateSetListener onDateSetListener) {
		mCallBack = onDateSetListener;
		calendarView.registerCalendarDatePickObserver(new CalendarDatePick() {

			@Override
			public void onDatePicked(CalendarAdapter.DayCell dayCell) {
				Calendar picked = dayCell.getDate();
				// The month comes straight from Calendar.MONTH, so it is zero-based (a March pick
				// gives 2), and the source view reported is the inner calendarView, not this
				// layout.
				mCallBack.onDateSet(calendarView, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
			}
		});
	}
	
	/**
	 * The fields are set one by one on the lenient shared calendar, so a day past the month's end
	 * rolls forward: (2013, 1, 31) resolves to 3 March 2013. Any time of day left over from
	 * earlier is kept.
	 */
	public final void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, monthOfYear);
		mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		calendarView.setCurrentDay(mCalendar);
		calendarView.setMonth(mCalendar);
	}
	
	/**设置显示哪个月*/
	public void setMonth(int year, int month) {
		// Day of month is set to the 1st first, so the lenient Calendar cannot roll over
		// into the following month when the chosen month is shorter than today's day.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		
		calendarView.setMonth(cal);
	}
	
	public final void updateDate(Date date) {
		mCalendar.setTime(date);
		calendarView.setCurrentDay(mCalendar);
		calendarView.setMonth(mCalendar);
	}
	
	public void setDeadline(Date date) {
		// A new calendar is used so that truncating to midnight in the default zone leaves
		// mCalendar untouched.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendarView.setDeadline(calendar);
	}

}
