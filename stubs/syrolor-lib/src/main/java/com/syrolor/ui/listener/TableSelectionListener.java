/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.listener;

import com.syrolor.ui.table.RichTable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TableItem;

/**
 * Keeps a "select all" check button in step with the rows checked in a table: selected when any row
 * is checked, grayed while only some are. A row's check is its native check box (SWT.CHECK tables)
 * or the enabled Button a table keeps under the item key "checkButton". The event may be null.
 */
public class TableSelectionListener implements SelectionListener {

	private final RichTable table;
	private final Button checkButton;

	public TableSelectionListener(RichTable table, Button checkButton) {
		this.table = table;
		this.checkButton = checkButton;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int checkable = 0;
		int checked = 0;
		for (TableItem item : table.getItems()) {
			Object button = item.getData("checkButton");
			if (button instanceof Button) {
				if (((Button) button).isEnabled()) {
					checkable++;
					checked += ((Button) button).getSelection() ? 1 : 0;
				}
			} else if ((table.getStyle() & SWT.CHECK) != 0) {
				checkable++;
				checked += item.getChecked() ? 1 : 0;
			}
		}
		checkButton.setSelection(checked > 0);
		checkButton.setGrayed(checked > 0 && checked < checkable);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
