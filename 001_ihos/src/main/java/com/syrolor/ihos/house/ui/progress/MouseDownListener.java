/*
 * Toggles a tree item on each event, and when it opens, scrolls the tree so the item's last child
 * is visible. It then clears the tree selection and fires a Resize event so listeners can lay the
 * tree out again.
 */
package com.syrolor.ihos.house.ui.progress;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MouseDownListener implements Listener {

	private Tree tree;
	private TreeItem item;

	public MouseDownListener(Tree tree, TreeItem item) {
		this.tree = tree;
		this.item = item;
	}

	public void handleEvent(Event event) {
		if(item.getExpanded()){
			item.setExpanded(false);
		}else{
			item.setExpanded(true);
			// Expanding requires the item to have at least one child, since index itemCount - 1 is
			// fetched.
			tree.showItem(item.getItem(item.getItemCount() - 1));
		}
		tree.deselectAll();
		tree.notifyListeners(SWT.Resize, null);
	}
}
