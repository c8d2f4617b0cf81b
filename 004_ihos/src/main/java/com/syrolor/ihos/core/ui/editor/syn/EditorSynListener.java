/*
 * Fans a sync event out to the open editors of the active workbench page; subclasses supply the
 * per-editor handling in the two-argument notifySyn.
 */
package com.syrolor.ihos.core.ui.editor.syn;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public abstract class EditorSynListener implements ISynListener {

	@Override
	public void notifySyn(final SynEvent event) {
		// The work is queued on the UI thread and this call returns at once, so callers on any
		// thread are not blocked by editor handling.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window;
				window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window == null || window.getActivePage() == null) {
					return;
				}
				IEditorReference[] editorRefs = window.getActivePage()
						.getEditorReferences();
				for (IEditorReference editorRef : editorRefs) {
					// Passing false does not restore editors, so editor may be null.
					IEditorPart editor = editorRef.getEditor(false);
					notifySyn(event, editor);
				}
			}
		});
	}

	public abstract void notifySyn(SynEvent event, IEditorPart editor);
}
