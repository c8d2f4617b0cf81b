/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/** A thin line across the middle of its area; vertical for SWT.VERTICAL, else horizontal. */
public class LineSperator extends Canvas {

	private final boolean vertical;

	public LineSperator(Composite parent, int style) {
		// SWT.VERTICAL and SWT.HORIZONTAL are the scroll bar bits of a Canvas, so they are not passed on
		super(parent, style & ~(SWT.VERTICAL | SWT.HORIZONTAL));
		this.vertical = (style & SWT.VERTICAL) != 0;
		addPaintListener(e -> {
			Rectangle area = getClientArea();
			e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			if (vertical) {
				e.gc.drawLine(area.width / 2, 0, area.width / 2, area.height);
			} else {
				e.gc.drawLine(0, area.height / 2, area.width, area.height / 2);
			}
		});
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint != SWT.DEFAULT ? wHint : vertical ? 2 : 64, hHint != SWT.DEFAULT ? hHint : vertical ? 64 : 2);
	}
}
