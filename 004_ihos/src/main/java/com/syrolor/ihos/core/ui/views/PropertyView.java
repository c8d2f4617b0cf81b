/*
 * Property sheet view with every toolbar and menu item removed that follows selections from
 * editors only.
 */
package com.syrolor.ihos.core.ui.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.properties.PropertySheet;

public class PropertyView extends PropertySheet {

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// 移除属性面板的工具栏按钮和菜单项
		getViewSite().getActionBars().getToolBarManager().removeAll();
		// update(true) forces the emptied managers to rebuild their widgets.
		getViewSite().getActionBars().getToolBarManager().update(true);
		getViewSite().getActionBars().getMenuManager().removeAll();
		getViewSite().getActionBars().getMenuManager().update(true);
	}

	@Override
	protected boolean isImportant(IWorkbenchPart part) {
		// 仅响应编辑器的选择
		if (part instanceof EditorPart == false) {
			return false;
		}
		// Editors still pass through the superclass's own check.
		return super.isImportant(part);
	}
}
