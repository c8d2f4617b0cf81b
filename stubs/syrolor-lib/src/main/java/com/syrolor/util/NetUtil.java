/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class NetUtil {

	private NetUtil() {
	}

	/** This machine's address, "127.0.0.1" when it has none. */
	public static String getIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	/** This machine's name. */
	public static String getCmpName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			String name = System.getenv("HOSTNAME");
			return name == null ? "localhost" : name;
		}
	}

	/** The name of the user running the program. */
	public static String getCmpUserName() {
		return System.getProperty("user.name");
	}

	/** The URL as a URI; characters a URI does not allow (such as spaces in a file path) are escaped. */
	public static URI url2URI(URL url) {
		try {
			return url.toURI();
		} catch (URISyntaxException e) {
			try {
				return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
						url.getQuery(), url.getRef());
			} catch (URISyntaxException e2) {
				throw new IllegalArgumentException(e2);
			}
		}
	}
}
