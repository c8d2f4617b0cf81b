/*
 * Gives editors a common base: init adopts the site and input and names the tab after the input,
 * save does nothing, and the part never reports itself dirty. Subclasses build their own controls
 * and may call drawHintWaterMark to paint two centered lines of hint text over an empty table.
 * dispose then frees the font that method created.
 */
package com.syrolor.ihos.core.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * 
 * ClassName:CoreEditorPart Function: 核心编辑器部分，编辑器基类
 * 
 */
public abstract class CoreEditorPart extends EditorPart {

	/**
	 * Created by drawHintWaterMark and freed in dispose; it stays null until that method runs.
	 */
	private Font waterFont;

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		this.setSite(site);
		this.setInput(input);
		this.setPartName(input.getName());
	}

	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * drawHintWaterMark:（水印提示）. <br/>
	 * 
	 * @param table
	 * @param message1
	 * @param message2
	 */
	protected void drawHintWaterMark(final Table table, final String message1,
			final String message2) {
		this.waterFont = new Font(Display.getDefault(), "宋体", 15, SWT.BOLD);
		table.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				// The hint is drawn only while the table has no rows.
				if(table.getItemCount()>0){
					return;
				}
				e.gc.setAlpha(125);
				e.gc.setFont(waterFont);
				e.gc.setForeground(Display.getDefault().getSystemColor(
						SWT.COLOR_DARK_BLUE));
				Rectangle rect = table.getBounds();
				Point strSize1 = e.gc.textExtent(message1);
				// Each line is centered. For a 400-pixel-wide table and 100-pixel text, x is 150.
				// With a height of 300 and 20-pixel lines, y1 is (300-40)/2-5 = 125 and y2 is
				// 125+20+5 = 150.
				int startX1 = (rect.width - strSize1.x) / 2;
				int startY1 = (rect.height - strSize1.y * 2) / 2 - 5;
				Point strSize2 = e.gc.textExtent(message2);
				int startX2 = (rect.width - strSize2.x) / 2;
				int startY2 = startY1 + strSize1.y + 5;
				e.gc.drawString(message1, startX1, startY1, true);
				e.gc.drawString(message2, startX2, startY2, true);
			}
		});

		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// Repainting after a resize re-centers the text against the new bounds.
				table.redraw();
			}
		});

		table.getHorizontalBar().addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Horizontal scrolling also forces a full repaint, so the hint is drawn afresh.
				table.redraw();
			}
		});
	}

	@Override
	public void dispose() {
		super.dispose();
		if (this.waterFont != null && !this.waterFont.isDisposed()) {
			this.waterFont.dispose();
		}
	}
}
