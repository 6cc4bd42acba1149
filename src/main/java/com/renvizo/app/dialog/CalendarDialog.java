/*
 * Shows a calendar in an AlertDialog with a year and a month drop-down above it. show(date) first
 * syncs the calendar and both drop-downs to date, then opens the dialog. Choosing from either
 * drop-down calls onSelect, which moves the calendar to that year and month. Tapping a day builds
 * a Date and passes it to the caller's listener. The dialog updates and closes only if the
 * listener returns true. The calendar's deadline is set to the moment of construction.
 */
package com.renvizo.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvizo.R;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.widget.DropDownSpinner;
import com.elvoro.calendarview.CalendarDatePickerDialog;
import com.elvoro.calendarview.CalendarView;
import com.elvoro.calendarview.CalendarViewLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalendarDialog implements DropDownSpinner.OnListSelectListener {
	private AlertDialog dlg;
	private CalendarViewLayout calendarViewLayout;
	private DropDownSpinner dropDownSpinnerYear, dropDownSpinnerMonth;
	/**
	 * The keys 0–11 are drop-down indices matching the 0-based month, so the index equals the
	 * month number minus 1.
	 */
	private static Map<Integer, String> monthMap = new HashMap<Integer, String>();
	static {
		monthMap.put(0, "1月");
		monthMap.put(1, "2月");
		monthMap.put(2, "3月");
		monthMap.put(3, "4月");
		monthMap.put(4, "5月");
		monthMap.put(5, "6月");
		monthMap.put(6, "7月");
		monthMap.put(7, "8月");
		monthMap.put(8, "9月");
		monthMap.put(9, "10月");
		monthMap.put(10, "11月");
		monthMap.put(11, "12月");
	}

	private SimpleDateFormat dfYear = new SimpleDateFormat("yyyy");
	private SimpleDateFormat dfMonth = new SimpleDateFormat("MM");

	public CalendarDialog(Context mContext, final OnDateSelectListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_calendar, null);
		calendarViewLayout = (CalendarViewLayout) view.findViewById(R.id.calendarViewLayout);
		dropDownSpinnerYear = (DropDownSpinner) view.findViewById(R.id.dropDownSpinnerYear);
		dropDownSpinnerMonth = (DropDownSpinner) view.findViewById(R.id.dropDownSpinnerMonth);

		dropDownSpinnerYear.setOnListSelectListener(this);
		dropDownSpinnerMonth.setOnListSelectListener(this);

		dropDownSpinnerMonth.setData(monthMap);

		calendarViewLayout.setDeadline(new Date());
		calendarViewLayout.setOnDateSetListener(new CalendarDatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(CalendarView view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is 0-based, so a value of 2 becomes "3" in the "year-month-day"
				// string that is parsed.
				Date date = DateUtil.StringToDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				// If the listener returns false, the dialog stays open and the drop-downs keep
				// their state.
				if (listener.onSelect(date)) {
					updateCalendar(date);
					dlg.dismiss();
				}
			}

		});

		builder.setNegativeButton(R.string.bf_btn_cancel, null);

		builder.setView(view);

		dlg = builder.create();
	}

	private void updateCalendar(Date date) {
		calendarViewLayout.updateDate(date);

		// "MM" yields 01 to 12. Subtracting 1 gives a monthMap index from 0 to 11.
		dropDownSpinnerMonth.setCurrIndex(Integer.parseInt(dfMonth.format(date)) - 1);

		int nowYear = Integer.parseInt(dfYear.format(new Date()));
		int selYear = Integer.parseInt(dfYear.format(date));
		Map<Integer, String> dataMap = new HashMap<Integer, String>();
		// The range is normally the current year minus 15 up to the current year. If the chosen
		// year lies more than 10 years back, the range starts 5 years before it. For example, a
		// year 12 back gives a start 17 back, which is 18 entries. A year 10 back keeps the start
		// 15 back.
		int start = nowYear - 15;
		if (nowYear - selYear > 10) {
			start = selYear - 5;
		}
		for (int i = start; i <= nowYear; i++) {
			dataMap.put(i, i + "年");
		}

		dropDownSpinnerYear.setData(dataMap, false);

		// The year drop-down is keyed by the year itself, so the year value is passed here, while
		// the month drop-down takes a 0-based index.
		dropDownSpinnerYear.setCurrIndex(selYear);
	}

	public void show(Date date) {
		updateCalendar(date);
		dlg.show();
	}

	@Override
	public void onSelect() {
		// The year value and the 0-based month index are passed straight to the calendar.
		calendarViewLayout.setMonth(dropDownSpinnerYear.getCurrIndex(), dropDownSpinnerMonth.getCurrIndex());
	}

	/**
	 * Return true to accept the date and close the dialog, or false to keep it open.
	 */
	public interface OnDateSelectListener {
		boolean onSelect(Date date);
	}
}
