package com.syrolor.ihos.core.ui.browser;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;

/**
 * Keeps the navigation actions of a BrowserEditor in step with its browser: back and forward
 * follow the history, stop is enabled while a page loads. Editors without a navigation bar have
 * no actions, and nothing is tracked for them.
 */
public class BrowserListener {

	private BrowserEditor editor;

	public BrowserListener(BrowserEditor editor) {
		this.editor = editor;
	}

	/**
	 * Called once the browser and the actions exist.
	 */
	public void init() {
		if (editor.getNavBar() == null) {
			return;
		}
		final Browser browser = editor.getBrowser();
		browser.addLocationListener(new LocationAdapter() {
			public void changed(LocationEvent event) {
				// Only top-level navigations update back and forward. Frame loads are ignored.
				if (event.top) {
					updateHistory(browser);
				}
			}
		});
		browser.addProgressListener(new ProgressAdapter() {
			public void changed(ProgressEvent event) {
				// Loading counts while current differs from total. For example, 30 of 100 enables
				// stop and 100 of 100 disables it.
				setEnabled(editor.getStopAction(), event.current != event.total);
			}

			public void completed(ProgressEvent event) {
				setEnabled(editor.getStopAction(), false);
				// Back and forward are also refreshed once loading ends.
				updateHistory(browser);
			}
		});
	}

	private void updateHistory(Browser browser) {
		setEnabled(editor.getBackAction(), browser.isBackEnabled());
		setEnabled(editor.getForwardAction(), browser.isForwardEnabled());
	}

	private void setEnabled(Action action, boolean enabled) {
		// An editor may supply only some of the actions, and missing ones are skipped.
		if (action != null) {
			action.setEnabled(enabled);
		}
	}
}
