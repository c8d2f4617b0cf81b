/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private MD5() {
	}

	/** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
	public static String hex_md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
