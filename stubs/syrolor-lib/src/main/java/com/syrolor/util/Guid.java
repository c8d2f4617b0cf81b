/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.util.UUID;

public class Guid {

	private Guid() {
	}

	/** A new random identifier: 32 upper-case hex digits. */
	public static String newGuid() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
