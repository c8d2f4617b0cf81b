/*
 * Pairs the description editor's ID with a fresh DescEditorInput built from the given context, so
 * callers can open it through IEditorProvider alone.
 */
package com.syrolor.ihos.template.ui.desc.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class DescEditorProvider implements IEditorProvider{

	@Override
	public String getEditorId() {
		return DescEditor.EDITOR_ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new DescEditorInput(context);
	}

}
