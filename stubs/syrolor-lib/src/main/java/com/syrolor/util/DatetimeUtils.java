/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Times are local; "now" follows the server's clock once start has run. */
public class DatetimeUtils {

	public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	public static final String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
	public static final String YYYYMMDD = "yyyy-MM-dd";
	public static final String HHmm = "HH:mm";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** Server clock minus local clock, set at login by start(serverTime). */
	private static volatile long offset;

	private DatetimeUtils() {
	}

	/** Takes the server's clock: later times follow it. */
	public static void start(Long serverTime) {
		if (serverTime != null) {
			offset = serverTime.longValue() - System.currentTimeMillis();
		}
	}

	/** Now, on the server's clock once start has run. */
	public static long getTimeInMillis() {
		return System.currentTimeMillis() + offset;
	}

	public static Calendar getCalendar() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTimeInMillis());
		return c;
	}

	public static int getCurrentYear() {
		return getCalendar().get(Calendar.YEAR);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return getTime(getTimeInMillis(), YYYYMMDDHHMMSS);
	}

	/** Today as "yyyy-MM-dd", the first 10 characters of a stored time. */
	public static String getCurrentDate() {
		return getDate(getTimeInMillis());
	}

	public static String getDate(long timeInMillis) {
		return getTime(timeInMillis, YYYYMMDD);
	}

	/** "yyyy-MM-dd" of a day; the month counts from 0, as in Calendar and SWT's DateTime. */
	public static String getDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		return getDate(c.getTimeInMillis());
	}

	/** Now in the given pattern. */
	public static String getTime(String pattern) {
		return getTime(getTimeInMillis(), pattern);
	}

	/** A time as "yyyy-MM-dd HH:mm:ss". */
	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, YYYYMMDDHHMMSS);
	}

	public static String getTime(long timeInMillis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(timeInMillis));
	}

	/** Parses a text in the given pattern; 0 when it is empty or does not match. */
	public static long getTime(String text, String pattern) {
		if (text == null || text.trim().isEmpty()) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(text.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * How long ago a time was: "刚刚", "5分钟", "3小时", "2天" (with "前" when ago is set), or its
	 * date when it is 30 days or more ago or in the future.
	 */
	public static String formatNiceTime(long timeInMillis, boolean ago) {
		long diff = getTimeInMillis() - timeInMillis;
		String suffix = ago ? "前" : "";
		if (diff < 0 || diff >= 30 * DAY) {
			return getDate(timeInMillis);
		}
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return diff / MINUTE + "分钟" + suffix;
		}
		if (diff < DAY) {
			return diff / HOUR + "小时" + suffix;
		}
		return diff / DAY + "天" + suffix;
	}

	/**
	 * The day of a time: "今天", "昨天", "前天", "M月d日" this year, else "yyyy-MM-dd"; followed by
	 * " HH:mm" when the first flag is set.
	 */
	public static String formatNiceTimeForDay(long timeInMillis, boolean... showTime) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(timeInMillis);
		Calendar today = getCalendar();
		String text;
		if (day.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
			text = getDate(timeInMillis);
		} else {
			int days = today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				text = "今天";
			} else if (days == 1) {
				text = "昨天";
			} else if (days == 2) {
				text = "前天";
			} else {
				text = getTime(timeInMillis, "M月d日");
			}
		}
		if (showTime.length > 0 && showTime[0]) {
			text += " " + getTime(timeInMillis, HHmm);
		}
		return text;
	}
}
