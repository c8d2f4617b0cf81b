/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.monitor;

/** A flag shared between threads, such as the "done" flag of a LoopProgressDialog. */
public class BooleanFlag {

	private volatile boolean flag;

	public BooleanFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
