/*
 * Lets the user pick one site account from a list given by the caller, shown in a table with site
 * and account columns. The shell is centred before the base configuration runs. okPressed keeps
 * the dialog open with a hint until a row is chosen. The chosen account is stored in selectUser,
 * which getSelectedUser returns after OK; it stays null if the dialog was cancelled.
 */
package com.syrolor.ihos.read.ui.dialog;

import com.syrolor.ihos.read.ui.table.SelectUserLabelProvider;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.table.TableContentProvider;
import com.syrolor.ui.utils.ESRUILib;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SelectSiteUserDialog extends Dialog {
	private TableViewer tv;
	/**
	 * Set only in okPressed, so it is null until a row is confirmed.
	 */
	private SiteUserModel selectUser;
	private List<SiteUserModel> users;

	public SelectSiteUserDialog(Shell parentShell, List<SiteUserModel> users) {
		super(parentShell);
		this.users = users;
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText("请选择帐号");
		// Centres against the display of the calling thread, which is the UI thread when JFace
		// configures the shell.
		ESRUILib.centerShell(Display.getCurrent(), newShell);
		super.configureShell(newShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) container.getLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;

		this.tv = new TableViewer(container, SWT.FULL_SELECTION);
		Table table = tv.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));

		TableColumn siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("网站");
		siteColumn.setWidth(120);

		TableColumn userColumn = new TableColumn(table, SWT.NONE);
		userColumn.setText("帐号");
		userColumn.setWidth(180);

		tv.setContentProvider(new TableContentProvider());
		tv.setLabelProvider(new SelectUserLabelProvider());
		// The viewer is given the caller's list object itself, so its rows are those accounts in
		// their list order.
		tv.setInput(users);

		Label sepLabel = new Label(container, SWT.SEPARATOR|SWT.HORIZONTAL);
		sepLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return container;
	}

	public SiteUserModel getSelectedUser() {
		return selectUser;
	}

	protected boolean isResizable() {
		return true;
	}

	protected Point getInitialSize() {
		return new Point(350, 300);
	}

	@Override
	protected void okPressed() {
		IStructuredSelection s = (IStructuredSelection) tv.getSelection();
		// An empty selection returns before super.okPressed, so the dialog stays open. The table
		// has no SWT.MULTI style, so getFirstElement is the single selected row.
		if (s.isEmpty()) {
			MessageDialog.openInformation(getShell(), "提示", "请选择一个帐号！");
			return;
		}

		selectUser = (SiteUserModel) s.getFirstElement();

		super.okPressed();
	}
}
