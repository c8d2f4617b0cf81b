/*
 * Shows a home page in an embedded browser that fills the editor. The browser loads the address
 * returned by RemoteConfiger.getBookHome when the controls are created.
 */
package com.syrolor.ihos.core.ui.editor.book;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * ClassName: BookEditor <br/>
 * Function: 宝典（HOS主页）. <br/>
 * 
 */
public class BookEditor extends CoreEditorPart {

	/**
	 * The same id that BookEditorProvider returns, which pairs its inputs with this editor.
	 */
	public static final String EDITOR_ID = "com.syrolor.ihos.editors.book";

	private Browser browser;

	@Override
	public void createPartControl(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		// One-pixel margins keep the browser almost edge to edge inside its container.
		layout.marginWidth = 1;
		layout.marginHeight = 1;

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(layout);

		browser = new Browser(container, SWT.NONE);
		browser.setUrl(RemoteConfiger.getBookHome());
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	@Override
	public void setFocus() {
		// This depends on createPartControl having run, because browser is null before then.
		browser.setFocus();
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
