/*
 * Pairs the title editor's ID with a fresh TitleEditorInput built from the given context, so
 * callers can open it through IEditorProvider alone.
 */
package com.syrolor.ihos.template.ui.title.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class TitleEditorProvider implements IEditorProvider{

	@Override
	public String getEditorId() {
		return TitleEditor.EDITOR_ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new TitleEditorInput(context);
	}

}
