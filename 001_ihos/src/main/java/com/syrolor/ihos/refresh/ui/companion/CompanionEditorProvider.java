/*
 * Links the companion editor ID to a new CompanionEditorInput built from the caller's context;
 * each call returns a fresh input.
 */
package com.syrolor.ihos.refresh.ui.companion;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class CompanionEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return CompanionEditor.ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new CompanionEditorInput(context);
	}

}
