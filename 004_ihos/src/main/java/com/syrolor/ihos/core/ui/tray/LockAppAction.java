/*
 * A workbench action that locks the application through HookSysTray and minimizes the window; its
 * definition id lets a command key binding run it.
 */
package com.syrolor.ihos.core.ui.tray;

import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;

public class LockAppAction extends Action {
	private final IWorkbenchWindow window;

	public LockAppAction(IWorkbenchWindow window) {
		this.window = window;
		setId("lock");
		setText("锁定(&L)");
		setActionDefinitionId("com.syrolor.ihos.ui.lock");
		setImageDescriptor(IHosImages
				.getImageDescriptor("icons/application/lock.gif"));
	}

	@Override
	public void run() {
		// No-op without a window.
		if (window != null) {
			HookSysTray.lockIHos();
			window.getShell().setMinimized(true);
		}
	}
}
