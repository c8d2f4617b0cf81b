/*
 * A single shared no-op IMonitor: every call is ignored and progress always reads 0.
 */
package com.syrolor.ihos.core.env.monitor;

public final class NullMonitor implements IMonitor {

	private static final NullMonitor instance = new NullMonitor();

	private NullMonitor() {
	}

	public static NullMonitor singleton() {
		return instance;
	}

	public void finish() {
	}

	public void start(int total) {
	}

	public void stepIn(int ref) {
	}

	public int getProgress() {
		return 0;
	}

}
