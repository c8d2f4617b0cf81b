/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

import java.net.NetworkInterface;
import java.util.Collections;

public class MACUtil {

	private static String macAddress;

	private MACUtil() {
	}

	/**
	 * The hardware address of the first network interface that has one, as upper-case hex pairs
	 * joined by '-' (for example "02-00-00-00-00-01"); "" when the machine has none.
	 */
	public static synchronized String getMacAddress() {
		if (macAddress == null) {
			macAddress = "";
			try {
				for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					byte[] hw = ni.getHardwareAddress();
					if (hw == null || hw.length == 0 || ni.isLoopback()) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < hw.length; i++) {
						if (i > 0) {
							sb.append('-');
						}
						sb.append(String.format("%02X", hw[i]));
					}
					macAddress = sb.toString();
					break;
				}
			} catch (Exception e) {
				// no readable interface: ""
			}
		}
		return macAddress;
	}
}
