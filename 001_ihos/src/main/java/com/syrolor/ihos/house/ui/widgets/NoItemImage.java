/*
 * Shows a placeholder image in a one-column composite and makes one fixed rectangle of it
 * clickable. The mouse-move listener sets a hand cursor inside that rectangle and an arrow outside
 * it. The mouse-down listener then runs the supplied action only while the hand cursor is set.
 * Both listeners are detached from the label when the composite is disposed.
 */
package com.syrolor.ihos.house.ui.widgets;

import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class NoItemImage extends Composite {

	private Label lbl;
	private IAction action;

	public NoItemImage(Composite parent, int style , IAction action) {
		super(parent, style);
		this.action = action;
		setLayout(new GridLayout(1, false));
		lbl = new Label(this, style);
		Image createImage = IHosImages.getImage("icons/house/pleaseAddImg.png");
		lbl.setImage(createImage);
		
		addImagePositionClick();
	}

	/**
	 * @description
	 * 这里绘制鼠标的手形的区域，点击之后执行 action
	 */
	private void addImagePositionClick() {
		final Cursor handCursor = Display.getDefault().getSystemCursor(
				SWT.CURSOR_HAND);
		final Cursor pointCursor = Display.getDefault().getSystemCursor(
				SWT.CURSOR_ARROW);
		
		MouseListener mouseClickListener = new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// The cursor set by the move listener records whether the pointer is in the
				// clickable area, so a press outside it does nothing.
				if (lbl.getCursor() == handCursor) {
					action.run();
				}
			}
		};
		MouseMoveListener moveListener = new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				//可点击区域
				Rectangle bounds = new Rectangle(210, 58, 133, 72);
				if(bounds.contains(e.x, e.y)){
					lbl.setCursor(handCursor);
				}else{
					lbl.setCursor(pointCursor);
				}
			}
		};
		lbl.addMouseMoveListener(moveListener);
		lbl.addMouseListener(mouseClickListener);
		addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				lbl.removeMouseMoveListener(moveListener);
				lbl.removeMouseListener(mouseClickListener);
			}
		});
	}
	
}
