/*
 * Lets the user pick one friend from a list given by the caller, shown as a two-column table of
 * name and iHos account. okPressed keeps the dialog open with a hint until a row is selected. It
 * then stores that friend, which getSelectUser returns after the dialog closes with OK; if the
 * dialog was cancelled, the value stays null.
 */
package com.syrolor.ihos.read.ui.dialog;

import com.syrolor.ihos.house.ui.model.FriendModel;
import com.syrolor.ihos.read.ui.table.SelectUserLabelProvider;
import com.syrolor.ui.table.TableContentProvider;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SelectFriendDialog extends Dialog {
	private TableViewer tv;
	/**
	 * Set only in okPressed, so it is null until a row is confirmed.
	 */
	private FriendModel friend;
	private List<FriendModel> friends;

	public SelectFriendDialog(Shell parentShell, List<FriendModel> friends) {
		super(parentShell);
		this.friends = friends;
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText("请选择好友");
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
		siteColumn.setText("姓名");
		siteColumn.setWidth(120);

		TableColumn userColumn = new TableColumn(table, SWT.NONE);
		userColumn.setText("iHos帐号");
		userColumn.setWidth(180);

		tv.setContentProvider(new TableContentProvider());
		// SelectUserLabelProvider fills both columns, the same provider the site-account tables
		// here use.
		tv.setLabelProvider(new SelectUserLabelProvider());
		tv.setInput(friends);

		Label sepLabel2 = new Label(container, SWT.SEPARATOR|SWT.HORIZONTAL);
		sepLabel2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return container;
	}

	public FriendModel getSelectUser() {
		return friend;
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
		if (s.isEmpty()) {
			MessageDialog.openInformation(getShell(), "提示", "请选择一个好友！");
			return;
		}

		friend = (FriendModel) s.getFirstElement();

		super.okPressed();
	}
}
