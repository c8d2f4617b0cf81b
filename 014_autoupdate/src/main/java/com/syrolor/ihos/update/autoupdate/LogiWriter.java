/*
 * Provides a static log entry point that the update code calls with status messages.
 */
package com.syrolor.ihos.update.autoupdate;

public class LogiWriter {
	public static void writeLog(String log) {
	}
	
}
