/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

public class OrderGenerator {

	private static long last;

	private OrderGenerator() {
	}

	/**
	 * A sort key that grows with every call, "yyyyMMddHHmmssSSS" of the current time (moved on by a
	 * millisecond when calls come faster), so later items sort after earlier ones.
	 */
	public static synchronized String newOrder() {
		last = Math.max(DatetimeUtils.getTimeInMillis(), last + 1);
		return DatetimeUtils.getTime(last, "yyyyMMddHHmmssSSS");
	}
}
