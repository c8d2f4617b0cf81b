/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table with one row per element of its input list. Each cell shows what the provider gives for
 * the element and the column (setGridData); a control from the provider is laid over its cell with
 * a TableEditor and is disposed with its row. Rows grow to the tallest cell control.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RichTable extends Table {

	private static final String EDITORS = "com.syrolor.ui.table.editors";

	private RichTableProvider provider;
	List input;
	private int rowHeight;

	public RichTable(Composite parent, int style) {
		// rows scroll, as a table always does on Windows (on GTK only with V_SCROLL)
		super(parent, style | SWT.V_SCROLL);
		addListener(SWT.MeasureItem, e -> e.height = Math.max(e.height, rowHeight));
	}

	@Override
	protected void checkSubclass() {
	}

	public void setProvider(RichTableProvider provider) {
		this.provider = provider;
	}

	public RichTableProvider getProvider() {
		return provider;
	}

	/** The list last given to setInput, kept as it is (callers change it along with the rows). */
	public List getInput() {
		return input;
	}

	/** Shows one row per element of input, in its order. */
	public void setInput(List input) {
		this.input = input;
		removeAll();
		if (input != null) {
			for (Object element : input) {
				add(element, -1);
			}
		}
		relayout();
	}

	/** Adds a row for element at index (at the end for -1); the input list is left to the caller. */
	public void add(Object element, int index) {
		TableItem item = index < 0 || index > getItemCount() ? new TableItem(this, SWT.NONE)
				: new TableItem(this, SWT.NONE, index);
		item.setData(element);
		item.setData(EDITORS, new ArrayList<TableEditor>());
		item.addListener(SWT.Dispose, e -> disposeEditors(item, null));
		for (int i = 0; i < getColumnCount(); i++) {
			setGridData(item, i);
		}
	}

	/** Removes the rows of the elements; the input list is left to the caller. */
	public void remove(Object... elements) {
		for (TableItem item : getItems()) {
			if (contains(elements, item.getData())) {
				item.dispose();
			}
		}
		relayout();
	}

	/** Builds the given columns (all for null or none) of the element's row again. */
	public void update(Object element, int[] columns) {
		update(new Object[] { element }, columns);
	}

	public void update(Object[] elements, int[] columns) {
		for (TableItem item : getItems()) {
			if (contains(elements, item.getData())) {
				int[] indexes = columns;
				if (indexes == null || indexes.length == 0) {
					indexes = new int[getColumnCount()];
					for (int i = 0; i < indexes.length; i++) {
						indexes[i] = i;
					}
				}
				disposeEditors(item, indexes);
				for (int index : indexes) {
					setGridData(item, index);
				}
			}
		}
	}

	/** Checks or unchecks every row (rows have check boxes in SWT.CHECK tables). */
	public void setAllChecked(boolean state) {
		for (TableItem item : getItems()) {
			item.setChecked(state);
		}
	}

	/** Fills one cell from the provider. */
	protected void setGridData(TableItem item, int index) {
		Object element = item.getData();
		String text = provider.getText(element, index);
		item.setText(index, text == null ? "" : text);
		item.setImage(index, provider.getImage(element, index));
		Control control = provider.getControl(element, index);
		if (control != null) {
			setGridDataForControl(control, item, index);
		}
	}

	/** Lays control (a child of this table) over the cell. */
	protected void setGridDataForControl(Control control, TableItem item, int index) {
		TableEditor editor = new TableEditor(this) {
			@Override
			public void layout() {
				super.layout();
				// on GTK a cell's bounds have the text's height, the row's bounds the row's height;
				// the control is cut to the rows' area, which starts at y 0 below the header (a
				// control reaching above it is not drawn at all) and ends at the client area's bottom
				if (!control.isDisposed() && !item.isDisposed()) {
					Rectangle cell = control.getBounds();
					Rectangle row = item.getBounds();
					Rectangle area = getClientArea();
					int top = Math.max(row.y, 0);
					int height = Math.min(row.y + row.height, area.y + area.height) - top;
					control.setBounds(cell.x, top, cell.width, Math.max(height, 0));
				}
			}
		};
		editor.grabHorizontal = true;
		editor.grabVertical = true;
		editor.setEditor(control, item, index);
		((List<TableEditor>) item.getData(EDITORS)).add(editor);
		int height = control.computeSize(getColumn(index).getWidth(), SWT.DEFAULT).y;
		if (height > rowHeight) {
			rowHeight = height;
			relayout();
		}
	}

	/** Places the cell controls again after rows moved. */
	void relayout() {
		notifyListeners(SWT.Resize, null);
		// on GTK the rows' bounds follow an insert only once the pending events have run
		getDisplay().asyncExec(() -> {
			if (!isDisposed()) {
				notifyListeners(SWT.Resize, null);
			}
		});
	}

	private void disposeEditors(TableItem item, int[] columns) {
		List<TableEditor> editors = (List<TableEditor>) item.getData(EDITORS);
		for (TableEditor editor : new ArrayList<TableEditor>(editors)) {
			if (columns == null || contains(columns, editor.getColumn())) {
				Control control = editor.getEditor();
				if (control != null && !control.isDisposed()) {
					control.dispose();
				}
				editor.dispose();
				editors.remove(editor);
			}
		}
	}

	private static boolean contains(Object[] elements, Object element) {
		for (Object e : elements) {
			if (e == null ? element == null : e.equals(element)) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(int[] columns, int column) {
		for (int c : columns) {
			if (c == column) {
				return true;
			}
		}
		return false;
	}
}
