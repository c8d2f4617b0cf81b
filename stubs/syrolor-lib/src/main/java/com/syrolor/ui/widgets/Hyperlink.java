/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/** An underlined text with a hand cursor; a click tells the selection listeners (source: this). */
public class Hyperlink extends Canvas {

	private String text = "";

	public Hyperlink(Composite parent, int style) {
		super(parent, style);
		setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		addPaintListener(e -> {
			Point size = e.gc.textExtent(text);
			e.gc.drawText(text, 0, 0, true);
			e.gc.drawLine(0, size.y - 1, size.x, size.y - 1);
		});
		addListener(SWT.MouseUp, e -> {
			if (e.button == 1) {
				notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		redraw();
	}

	public String getText() {
		return text;
	}

	public void addSelectionListener(SelectionListener listener) {
		addListener(SWT.Selection, e -> listener.widgetSelected(new SelectionEvent(e)));
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(this);
		Point size = gc.textExtent(text);
		gc.dispose();
		return new Point(wHint == SWT.DEFAULT ? size.x + 1 : wHint, hHint == SWT.DEFAULT ? size.y + 1 : hHint);
	}
}
