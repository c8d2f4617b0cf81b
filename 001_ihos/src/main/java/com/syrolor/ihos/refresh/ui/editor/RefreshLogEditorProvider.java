/*
 * Links the refresh log editor ID to a new RefreshLogEditorInput built from the caller's context;
 * each call returns a new input.
 */
package com.syrolor.ihos.refresh.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class RefreshLogEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return RefreshLogEditor.ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new RefreshLogEditorInput(context);
	}

}
