/*
 * Declares an early-startup hook whose earlyStartup does nothing.
 */
package com.syrolor.ihos.core.storage;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup {

	public void earlyStartup() {
	}

}
