/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.table;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * What a RichTable shows in the cell of an element's row and a column: text, image and a control
 * (made with the table as its parent) laid over the cell. Null means none.
 */
public abstract class RichTableProvider {

	public String getText(Object element, int index) {
		return null;
	}

	public Image getImage(Object element, int index) {
		return null;
	}

	public Control getControl(Object element, int index) {
		return null;
	}
}
