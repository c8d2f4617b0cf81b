package com.syrolor.ihos.house.ui;

import com.syrolor.ihos.core.ui.views.NavigationView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * 左边导航，中间编辑区，右边说明和属性。
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "com.syrolor.ihos.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.addStandaloneView(NavigationView.VIEW_ID, false, IPageLayout.LEFT, 0.2f, editorArea);
		layout.getViewLayout(NavigationView.VIEW_ID).setCloseable(false);
		IFolderLayout right = layout.createFolder("right", IPageLayout.RIGHT, 0.78f, editorArea);
		right.addView(OUTLINE_VIEW_ID);
		right.addView(PROPERTY_VIEW_ID);
	}

	public static final String OUTLINE_VIEW_ID = "com.syrolor.ihos.views.outline";

	public static final String PROPERTY_VIEW_ID = "com.syrolor.ihos.views.property";
}
