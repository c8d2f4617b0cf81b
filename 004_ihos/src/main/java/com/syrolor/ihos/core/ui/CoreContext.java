/*
 * Holds the workbench window, and optionally a tree viewer and one of its elements, for code that
 * acts on the window or selects that element again. A static helper finds the toolbar registered
 * in the window's cool bar under PERSPECTIVE_BAR_ID.
 */
package com.syrolor.ihos.core.ui;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchWindow;

public class CoreContext {
	/** 窗口工具条上放编辑器工具按钮的那一段（3.x 的 perspective bar）的 id */
	public static final String PERSPECTIVE_BAR_ID = "com.syrolor.ihos.perspectivebar";

	/**
	 * 编辑器工具按钮所在的工具条；窗口没有时为 null。
	 */
	public static ToolBarManager getPerspectiveBar(IWorkbenchWindow window) {
		// The cast to the internal WorkbenchWindow class throws ClassCastException for any other
		// IWorkbenchWindow implementation. find returns null when no item has the id, which falls
		// through to return null.
		IContributionItem item = ((WorkbenchWindow) window).getCoolBarManager2().find(PERSPECTIVE_BAR_ID);
		if (item instanceof ToolBarContributionItem) {
			return (ToolBarManager) ((ToolBarContributionItem) item).getToolBarManager();
		}
		return null;
	}

	private IWorkbenchWindow window;
	private TreeViewer tv;
	private Object obj;
	
	public CoreContext(IWorkbenchWindow window) {
		this.window = window;
	}
	
	public CoreContext(IWorkbenchWindow window, TreeViewer tv, Object obj) {
		this.window = window;
		this.tv = tv;
		this.obj = obj;
	}
	
	public IWorkbenchWindow getWindow() {
		return window;
	}
	
	public TreeViewer getTreeViewer() {
		return tv;
	}
	
	/**
	 * Does nothing for a context built with the one-argument constructor, since tv and obj stay
	 * null.
	 */
	public void locateEditor() {
		if (tv != null && obj != null) {
			tv.setSelection(new StructuredSelection(obj));
		}
	}
}
