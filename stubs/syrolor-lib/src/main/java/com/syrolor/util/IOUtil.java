/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

	private IOUtil() {
	}

	/** Everything left in the stream; the stream stays open. */
	public static byte[] getBytes(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
