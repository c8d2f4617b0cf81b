/*
 * Workbench action that opens the debug dialog, one at a time, and closes any open one when the
 * action is disposed on a debug machine.
 */
package com.syrolor.ihos.debug.ui;

import com.syrolor.ihos.core.debug.Assert;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * 调试对话框打开动作
 */
public class DebugWinAction extends Action implements ActionFactory.IWorkbenchAction {

	public final static String ID = "com.syrolor.ihos.debug";
	private IWorkbenchWindow window;

	public DebugWinAction(IWorkbenchWindow workbenchWindow) {
		this.window = workbenchWindow;
		setEnabled(true);
		setActionDefinitionId(ID);
		setId(ID);

	}

	private DebugDialog debugDialog = null;

	/**
	 * JFace dialogs block in open until they are closed, so the field is non-null only while the
	 * window is up; a second run during that time returns early instead of opening another window.
	 */
	private void openDialog() {
		if (debugDialog != null) {
			return;
		}
		debugDialog = new DebugDialog(window.getShell());
		debugDialog.open();
		debugDialog = null;
	}

	@Override
	public void run() {
		openDialog();
	}

	@Override
	public void dispose() {
		if (!Assert.isDebugMachine) {
			return;
		}
		if (debugDialog != null) {
			debugDialog.close();
		}
		debugDialog = null;

	}

}
