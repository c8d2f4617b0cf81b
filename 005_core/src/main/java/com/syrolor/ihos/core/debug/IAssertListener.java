/*
 * Receives the AssertEvent that Assert passes to each registered listener.
 */
package com.syrolor.ihos.core.debug;

public interface IAssertListener {
	void onAssert(final AssertEvent event);
}
