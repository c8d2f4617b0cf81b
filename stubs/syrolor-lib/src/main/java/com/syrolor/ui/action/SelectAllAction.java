/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.action;

import com.syrolor.ui.table.RichTable;

import org.eclipse.jface.action.Action;

/** Checks every row of the table it is set to (the handler of the workbench's Select All). */
public class SelectAllAction extends Action {

	private RichTable table;

	public SelectAllAction() {
		super("全选");
	}

	public void setTable(RichTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		if (table != null && !table.isDisposed()) {
			table.setAllChecked(true);
		}
	}
}
