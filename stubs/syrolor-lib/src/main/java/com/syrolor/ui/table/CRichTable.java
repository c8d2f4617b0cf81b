/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.table;

import com.syrolor.ui.widgets.PageBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * A RichTable with a check box at the start of each row, holding one page of a paged list: the
 * WithPage methods change the rows of the page, its input list and the page bar's row count together.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CRichTable extends RichTable {

	public CRichTable(Composite parent, int style) {
		super(parent, style | SWT.CHECK);
	}

	public Object[] getCheckedElements() {
		List<Object> checked = new ArrayList<Object>();
		for (TableItem item : getItems()) {
			if (item.getChecked()) {
				checked.add(item.getData());
			}
		}
		return checked.toArray();
	}

	/** The page bar of the paged list, none here; a table that has one gives it. */
	public PageBar getPageBar() {
		return null;
	}

	/** Puts the elements at the top of the page, the first element first. */
	public void addWithPage(Object[] elements) {
		insert(elements);
		count(elements.length);
	}

	public void removeWithPage(Object[] elements) {
		delete(elements);
		count(-elements.length);
	}

	/** Moves the elements' rows to the top of the page, the first element first. */
	public void moveWithPage(Object[] elements) {
		delete(elements);
		insert(elements);
	}

	private void count(int added) {
		PageBar bar = getPageBar();
		if (bar != null) {
			bar.resetCurPage(bar.getCurPage(), bar.getRowCount() + added);
		}
	}

	private void insert(Object[] elements) {
		// GTK keeps the rows in view where they were; a table showing its first row shows the new ones
		boolean atTop = getTopIndex() == 0;
		input = input == null ? new ArrayList() : new ArrayList(input);
		for (int i = elements.length - 1; i >= 0; i--) {
			input.add(0, elements[i]);
			add(elements[i], 0);
		}
		if (atTop) {
			setTopIndex(0);
		}
		relayout();
	}

	private void delete(Object[] elements) {
		if (input != null) {
			input = new ArrayList(input);
			input.removeAll(Arrays.asList(elements));
		}
		remove(elements);
	}
}
