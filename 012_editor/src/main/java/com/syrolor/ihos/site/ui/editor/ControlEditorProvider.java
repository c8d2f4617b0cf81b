package com.syrolor.ihos.site.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

/**
 * 用户选项编辑器提供者
 */
public class ControlEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return ControlEditor.ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		// A new input each call; equality makes all of them one editor.
		return new ControlEditorInput(context);
	}
}
