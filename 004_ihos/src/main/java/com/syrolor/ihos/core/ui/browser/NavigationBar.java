package com.syrolor.ihos.core.ui.browser;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Navigation bar of BrowserEditor: back, forward, refresh and stop buttons, the location field
 * and a go button. Pressing Enter in the location field runs the go action.
 */
public class NavigationBar extends Composite {

	private ToolBarManager navManager;

	private ToolBarManager goManager;

	private Text location;

	private Action goAction;

	public NavigationBar(Composite parent, int style) {
		super(parent, style);
		// Three columns in creation order: the navigation toolbar, the location field and the go
		// toolbar.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		navManager = new ToolBarManager(SWT.FLAT);
		navManager.createControl(this);

		location = new Text(this, SWT.SINGLE | SWT.BORDER);
		// Only the location field grows with the bar's width.
		location.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		location.addSelectionListener(new SelectionAdapter() {
			// In a single-line Text, Enter fires widgetDefaultSelected. Before setGoAction it does
			// nothing.
			public void widgetDefaultSelected(SelectionEvent e) {
				if (goAction != null) {
					goAction.run();
				}
			}
		});

		goManager = new ToolBarManager(SWT.FLAT);
		goManager.createControl(this);
	}

	/**
	 * Each setter appends, so buttons appear in the order the setters are called.
	 */
	public void setBackAction(Action action) {
		addAction(navManager, action);
	}

	public void setForwardAction(Action action) {
		addAction(navManager, action);
	}

	public void setRefreshAction(Action action) {
		addAction(navManager, action);
	}

	public void setStopAction(Action action) {
		addAction(navManager, action);
	}

	public void setGoAction(Action action) {
		goAction = action;
		addAction(goManager, action);
	}

	private void addAction(ToolBarManager manager, Action action) {
		manager.add(action);
		// The toolbar is updated and the bar laid out again, so a button added after creation
		// shows at once.
		manager.update(true);
		layout(true);
	}

	public String getLocationURL() {
		return location.getText();
	}

	public void setLocationURL(String url) {
		// null is shown as an empty field.
		location.setText(url == null ? "" : url);
	}
}
