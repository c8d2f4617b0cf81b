/*
 * Editor that only displays a browser page whose URL comes from the logged-in username. Unlike the
 * advanced editor, it registers no script callbacks. The browser sits in a one-column grid with
 * 1-pixel margins that fills the parent.
 */
package com.syrolor.ihos.refresh.ui.companion;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.login.LoginContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CompanionEditor extends CoreEditorPart {

	private Browser browser;

	public static final String ID = "com.syrolor.ihos.editors.refresh.companion";

	@Override
	public void createPartControl(Composite parent) {
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(gridLayout);

		browser = new Browser(container, SWT.NONE);
		// Evaluated once, when the control is built; the page is not reloaded if the username
		// changes afterwards.
		browser.setUrl(RemoteConfiger
				.getFreshPartnerUrl(LoginContext.getUsername()));
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	@Override
	public void setFocus() {
		// Assumes createPartControl has already run; before that, browser is null.
		browser.setFocus();
	}
}
