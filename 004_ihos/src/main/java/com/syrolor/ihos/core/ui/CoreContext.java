package com.syrolor.ihos.core.ui;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Carries the workbench window and, optionally, a tree viewer plus the object to select in it.
 */
public class CoreContext {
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
	 * Does nothing when built with the window-only constructor.
	 */
	public void locateEditor() {
		if (tv != null && obj != null) {
			tv.setSelection(new StructuredSelection(obj));
		}
	}
}
