/*
 * Embeds a browser that loads the advanced refresh page for the logged-in user, and exposes one
 * script-callable function so the page can report refresh status changes, which are passed on to
 * KeepLiveThread.flush. createPartControl builds the layout, sets the URL and then registers the
 * function. A dispose listener on the browser releases the function, so the function lasts exactly
 * as long as the browser widget.
 */
package com.syrolor.ihos.refresh.ui.advance;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.refresh.ui.KeepLiveThread;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AdvanceEditor extends CoreEditorPart {

	private Browser browser;
	/**
	 * The callback bound to this browser; held in a field so the dispose listener can release it.
	 */
	private RefreshStatusFunc statusFunc;

	public static final String ID = "com.syrolor.ihos.editors.refresh.advance";

	@Override
	public void createPartControl(Composite parent) {
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(gridLayout);

		browser = new Browser(container, SWT.NONE);
		// The URL is computed once, from the username current when the control is created; nothing
		// here reloads it if the login changes later.
		browser.setUrl(RemoteConfiger
				.getAdvFreshUrl(LoginContext.getUsername()));
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		statusFunc = new RefreshStatusFunc(browser);
		browser.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Releases the script binding together with the browser it was registered on.
				statusFunc.dispose();
			}
		});
	}

	@Override
	public void setFocus() {
		browser.setFocus();
	}

	class RefreshStatusFunc extends BrowserFunction {

		public RefreshStatusFunc(Browser browser) {
			// Scripts in the loaded page call this callback by the name "onAdvFreshStatChange".
			super(browser, "onAdvFreshStatChange");
		}

		@Override
		public Object function(Object[] arguments) {
			// status, site id, user name
			String status = arguments[0].toString();
			// Expects at least three non-null arguments, in the order status, site id, user name.
			// Fewer arguments throw ArrayIndexOutOfBoundsException, and a null argument throws
			// NullPointerException.
			String siteId = arguments[1].toString();
			String userName = arguments[2].toString();
			KeepLiveThread.flush(status, siteId, userName);
			// The base BrowserFunction implementation returns null, so the page receives no value
			// back.
			return super.function(arguments);
		}

	}
}
