/*
 * Abstract toolbar contributor shared by the web-house editors. On each call to fillToolBar it
 * builds new attention and manual-update actions bound to the given editor's bars. It then
 * replaces the contents of the window's perspective toolbar with those two actions, shown with
 * forced text.
 */
package com.syrolor.ihos.webhouse.ui.editor.common;

import com.syrolor.ihos.webhouse.ui.action.AttentionAction;
import com.syrolor.ihos.webhouse.ui.action.ManualUpdateAction;
import com.syrolor.ui.utils.ESRUILib;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import com.syrolor.ihos.core.ui.CoreContext;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * 网上房源工具条按钮贡献类：关注板块，手工更新
 */
public abstract class WebhouseContributor extends EditorActionBarContributor {

	private AttentionAction attentionAction;

	private ManualUpdateAction manualUpdateAction;

	/**
	 * Reads the editor's page bar and attention bar, so the editor's createPartControl must have
	 * run first, or those references are null.
	 */
	private void newAction(WebhouseEditor editor) {
		this.attentionAction = new AttentionAction(getPage()
				.getWorkbenchWindow().getShell(), editor);
		this.manualUpdateAction = new ManualUpdateAction(editor.getPageBar(),
				editor.getAttentionBar());
	}

	public void fillToolBar(WebhouseEditor editor) {
		// Actions are rebuilt on every activation so they always point at the editor that was just
		// activated.
		newAction(editor);
		IToolBarManager toolBarManager = getToolBarManager();
		if (toolBarManager != null) {
			// Clears the toolbar first, so repeated activations do not pile up duplicate buttons.
			toolBarManager.removeAll();
			toolBarManager.add(ESRUILib.getForceTextAction(attentionAction));
			toolBarManager.add(ESRUILib.getForceTextAction(manualUpdateAction));
			toolBarManager.update(true);
		}
	}

	/**
	 * 获取工具栏管理器
	 * 
	 * @return 工具栏管理器
	 */
	public IToolBarManager getToolBarManager() {
		IWorkbenchWindow window = getPage().getWorkbenchWindow();
		// Returns the perspective toolbar of the page's window; if that is null, fillToolBar still
		// creates the actions but adds nothing.
		return CoreContext.getPerspectiveBar(window);
	}
}
