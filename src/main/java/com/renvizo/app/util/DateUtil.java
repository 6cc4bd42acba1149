/*
 * Converts between Date objects, timestamps in seconds and display strings in the device's default
 * time zone, and does calendar-day arithmetic. Every timestamp formatter goes through format(),
 * which multiplies seconds by 1000; getTimestamp goes the other way and divides by 1000. Each call
 * creates its own SimpleDateFormat or Calendar, so no formatter state is shared between calls.
 */
package com.renvizo.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类。时间戳单位为秒（服务器 dateline 的单位）
 */
public class DateUtil {

	// 服务器时间文本的格式，依次尝试
	private static final String[] SERVER_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private static String format(long timestamp, String pattern) {
		// A new formatter is created on every call because SimpleDateFormat is not thread-safe, so
		// sharing one instance across threads is unsafe.
		return new SimpleDateFormat(pattern).format(new Date(timestamp * 1000L));
	}

	/**
	 * 如 2013-10-05
	 */
	public static String DateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 解析 yyyy-MM-dd，月、日可不补 0（如 2013-1-5）
	 */
	public static Date StringToDate(String str) {
		try {
			// Parsing is lenient by default, which accepts unpadded months and days, and any text
			// after the date is ignored. The result is null on failure, so callers must check it.
			return new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 如 2013-10-05
	 */
	public static String TimeStamp2Date(long timestamp) {
		return format(timestamp, "yyyy-MM-dd");
	}

	/**
	 * 如 2013-10-05 19:30
	 */
	public static String TimeStamp2DateTime(long timestamp) {
		return format(timestamp, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 如 2013-10-05 19:30:08
	 */
	public static String TimeStamp2FullDateTime(long timestamp) {
		return format(timestamp, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 如 10-05
	 */
	public static String TimeStamp2ShortDate(long timestamp) {
		return format(timestamp, "MM-dd");
	}

	/**
	 * 如 10-05 19:30
	 */
	public static String TimeStamp2ShortDateTime(long timestamp) {
		return format(timestamp, "MM-dd HH:mm");
	}

	/**
	 * 如 19:30
	 */
	public static String TimeStamp2ShortTime(long timestamp) {
		return format(timestamp, "HH:mm");
	}

	/**
	 * 如 13-10-05
	 */
	public static String TimeStamp2SimpleDate(long timestamp) {
		return format(timestamp, "yy-MM-dd");
	}

	/**
	 * 友好时间：刚刚、N分钟前、N小时前、N天前，更早显示日期
	 */
	public static String getFriendlyTime(long timestamp) {
		// diff is in seconds and uses integer division, so 5,400 seconds ago gives "1小时前". A
		// future timestamp makes diff negative, which shows "刚刚". From 30 days on, the plain date
		// is shown.
		long diff = System.currentTimeMillis() / 1000L - timestamp;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		}
		return TimeStamp2Date(timestamp);
	}

	/**
	 * 服务器时间文本（yyyy-MM-dd HH:mm:ss，可省去秒或时间）转为秒，空串或无法解析返回 0
	 */
	public static long getTimestamp(String str) {
		// The longest pattern must be tried first. parse ignores trailing text, so trying
		// "yyyy-MM-dd" first would accept a full datetime and drop its time. Non-lenient parsing
		// rejects out-of-range fields such as month 13 instead of rolling them over. A null string
		// throws inside the try and, like any other failure, ends at 0.
		for (String pattern : SERVER_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			try {
				Date date = sdf.parse(str.trim());
				return date.getTime() / 1000L;
			} catch (Exception e) {
			}
		}
		return 0;
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 当前月份 1-12
	 */
	public static int getMonth() {
		// Calendar.MONTH starts at 0, so 1 is added.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * 当前是本年第几周，从 1 开始
	 */
	public static int getWeek() {
		return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 如 " 星期六"
	 */
	public static String getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the WEEK_DAYS
		// index.
		return " " + WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 今天之后 n 天（n 可为负）
	 */
	public static Date nDaysAfterNowDate(int n) {
		return nDaysAfterOneDate(new Date(), n);
	}

	/**
	 * date 之后 n 天（n 可为负）
	 */
	public static Date nDaysAfterOneDate(Date date, int n) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add carries into the month and year as needed: adding 1 to the 31st gives the
		// 1st of the next month.
		cal.add(Calendar.DAY_OF_MONTH, n);
		return cal.getTime();
	}

	/**
	 * 两个日期相差的天数（按日历日计，to - from）
	 */
	public static int nDaysBetweenTwoDate(Date from, Date to) {
		// Both dates are cut back to local midnight first. Rounding then absorbs days that are 23
		// or 25 hours long across a daylight-saving change, which integer division would count
		// wrongly.
		return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24 * 3600 * 1000.0));
	}

	private static long startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
