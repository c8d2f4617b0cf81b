/*
 * Runs at workbench start and stores the default "mainPage" preference only when the store has no
 * value yet, so a page the user chose is kept.
 */
package com.syrolor.ihos.core.ui;

import com.syrolor.ihos.core.ui.browser.BrowserPreferencePage;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;

public class Startup implements IStartup {
	@Override
	public void earlyStartup() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		if (!store.contains("mainPage")) {
			store.setValue("mainPage",BrowserPreferencePage.MAIN_PAGE_DEFAULT);
		}
	}

}
