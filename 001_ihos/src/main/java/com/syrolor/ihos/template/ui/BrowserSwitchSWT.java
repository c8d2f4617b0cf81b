/*
 * Runs a standalone SWT window for testing how an embedded Browser behaves when it is reloaded,
 * recreated and destroyed. Composite c holds at most one Browser at a time, and every handler
 * reads it as children[0]. The Forced checkbox sets a shared static flag that disposeBrowser
 * reads. When the flag is off, the browser is disposed at once. When it is on, the browser is
 * first stopped from navigating, moved to a hidden shell and disposed on a later event-loop turn.
 */
package com.syrolor.ihos.template.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class BrowserSwitchSWT {

	private static boolean isForcedDisposed;
	/**
	 * Holds the latest browser made by createBrowser; its open-window listener refers to this
	 * field.
	 */
	private static Browser browser;

	public static void main(String[] args) {
		final Display display = new Display();
		Shell shell = new Shell(display);
		// Four columns: the three buttons and the checkbox share the first row, and the browser
		// area spans all four below them.
		shell.setLayout(new GridLayout(4, false));

		Button openButton = new Button(shell, SWT.PUSH);
		openButton.setText("Re-Set_url");
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		openButton.setLayoutData(gridData);

		Button createButton = new Button(shell, SWT.PUSH);
		createButton.setText("Re-create");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		createButton.setLayoutData(gridData);

		Button destroyButton = new Button(shell, SWT.PUSH);
		destroyButton.setText("Destroy");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		destroyButton.setLayoutData(gridData);

		final Button forcedButton = new Button(shell, SWT.CHECK);
		forcedButton.setText("Forced");
		gridData = new GridData();
		forcedButton.setLayoutData(gridData);
		forcedButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				isForcedDisposed = forcedButton.getSelection();
			}
		});

		final Composite c = new Composite(shell, SWT.NONE);
		c.setLayout(new FillLayout());
		gridData = new GridData();
		gridData.horizontalSpan = 4;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		c.setLayoutData(gridData);

		createButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createBrowser(c);
			}
		});

		destroyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Control[] children = c.getChildren();
				if (children.length > 0) {
					disposeBrowser((Browser) children[0]);
				}
				// Re-lays out c so the emptied area is redrawn after the browser leaves it.
				c.layout();
			}
		});

		openButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				Control[] children = c.getChildren();
				if (children.length > 0) {
					final Browser b = (Browser) children[0];
					// Each setUrl call is scheduled on a timer five seconds after the previous one,
					// so the event loop keeps running between loads.
					for (int i = 0; i < 200; i++) {
						// Delays run 0, 5000, ..., 995000 ms, about 16.6 minutes in all. Each task
						// is bound to the browser b found at click time. After that browser is
						// disposed, the pending tasks do nothing and never move to a browser
						// created later.
						Display.getDefault().timerExec(i * 5000, new Runnable() {
							@Override
							public void run() {
								if (!b.isDisposed()) {
									b.setUrl("http://esf.soufun.com/chushou/3_90641589.htm");
								}
							}
						});
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// Creates the first browser before the window opens, so the reload and destroy buttons
		// have a target straight away.
		createBrowser(c);
		shell.setSize(800, 600);
		shell.open();
		// Dispatches events until the shell closes; the timers and asyncExec tasks run only inside
		// this loop.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	private static void createBrowser(Composite c) {
		Control[] children = c.getChildren();
		// Removing the old browser first keeps c at one child, so the new browser becomes
		// children[0].
		if (children.length > 0) {
			disposeBrowser((Browser) children[0]);
		}

		browser = new Browser(c, SWT.NONE);
		browser.addOpenWindowListener(new OpenWindowListener() {
			@Override
			public void open(WindowEvent event) {
				// Sends pages that try to open a new window into the latest browser instead of a
				// separate one.
				event.browser = browser;
			}
		});
		browser.addLocationListener(new LocationAdapter() {
			@Override
			public void changed(LocationEvent event) {
				event.doit = false;
			}
		});
		browser.setUrl("http://esf.soufun.com");
		c.layout();
	}

	private static void disposeBrowser(final Browser browser) {
		if (!isForcedDisposed) {
			browser.dispose();
		} else {
			// Vetoes every later navigation, including any caused by the refresh below.
			browser.addLocationListener(new LocationAdapter() {
				@Override
				public void changing(LocationEvent e) {
					e.doit = false;
				}
			});
			browser.refresh();
			// Move the browser to a hidden shell and dispose it later
			final Shell shell = new Shell();
			// The new shell is never opened. Moving the browser out of c right away lets
			// createBrowser and the other handlers see c as empty before the delayed dispose runs.
			browser.setParent(shell);
			// asyncExec queues the dispose to run after the current event handler returns.
			browser.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					browser.dispose();
				}
			});
		}
	}
}
