/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

public class CharSet {

	/** A charset name, for the String overloads (getBytes, new String, EntityUtils ...). */
	public static final String UTF8 = "UTF-8";

	private CharSet() {
	}
}
