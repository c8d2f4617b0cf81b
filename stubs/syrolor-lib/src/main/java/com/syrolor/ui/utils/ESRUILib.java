/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.utils;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/** Small helpers for shells, tool bars and field decorations. */
public class ESRUILib {

	private ESRUILib() {
	}

	/** Centres the shell, at its current size, on the display's primary monitor. */
	public static void centerShell(Display display, Shell shell) {
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		Point size = shell.getSize();
		shell.setLocation(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);
	}

	/** An error decoration at the top left of the control, for validation messages. */
	public static ControlDecoration createDecoration(Control control) {
		ControlDecoration decoration = new ControlDecoration(control, SWT.LEFT | SWT.TOP);
		decoration.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		return decoration;
	}

	/** A tool bar in parent with a button for each action. */
	public static ToolBar createToolBar(Composite parent, int style, IAction... actions) {
		ToolBarManager manager = new ToolBarManager(style);
		for (IAction action : actions) {
			manager.add(action);
		}
		return manager.createControl(parent);
	}

	/** Like createToolBar, but the buttons show their text beside their image. */
	public static ToolBar createForceTextToolBar(Composite parent, int style, IAction... actions) {
		ToolBarManager manager = new ToolBarManager(style);
		for (IAction action : actions) {
			manager.add(getForceTextAction(action));
		}
		return manager.createControl(parent);
	}

	/** A tool bar item for the action that shows its text beside its image. */
	public static ActionContributionItem getForceTextAction(IAction action) {
		ActionContributionItem item = new ActionContributionItem(action);
		item.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		return item;
	}
}
