/*
 * Property sheet page that keeps entries in the order their source gives and strips several
 * standard toolbar and menu items.
 */
package com.syrolor.ihos.core.ui.views;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetSorter;

/**
 * 控制属性项
 *
 */
public class PropertyPage extends PropertySheetPage {

	/**
	 * 构造函数
	 */
	public PropertyPage(final IPropertySourceProvider sourceProvider) {
		super();
		// The empty sort leaves entries exactly as the property source returns them, with no
		// alphabetical ordering.
		setSorter(new PropertySheetSorter() {
			public void sort(IPropertySheetEntry[] entries) {
				// 不排序，保持原有顺序
			}
		});
		setPropertySourceProvider(sourceProvider);
	}

	/**
	 * 重设操作行为以更好的使用
	 */
	@Override
	public void setActionBars(IActionBars actionBars) {
		// The superclass adds its contributions here, so removing them by id must come after this
		// call.
		super.setActionBars(actionBars);
		// 获取工具栏，删除无用工具
		IToolBarManager toolBar = actionBars.getToolBarManager();
		toolBar.remove("defaults");
		toolBar.remove("filter");
		toolBar.remove("categories");
		// 获取菜单，删除无用工具
		actionBars.getMenuManager().remove("filter");
	}
}
