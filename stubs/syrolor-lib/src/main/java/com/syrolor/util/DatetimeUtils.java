/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatetimeUtils {

	public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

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

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return getTime(getTimeInMillis(), YYYYMMDDHHMMSS);
	}

	public static String getTime(long timeInMillis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(timeInMillis));
	}
}
