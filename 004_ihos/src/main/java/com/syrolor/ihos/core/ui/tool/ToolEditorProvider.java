/*
 * Supplies the tool editor's id and a fresh ToolEditorInput on each request; the given context is
 * not used.
 */
package com.syrolor.ihos.core.ui.tool;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

/**
 * 工具编辑器
 */
public class ToolEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return ToolEditor.ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext coreContext) throws Exception {
		return new ToolEditorInput();
	}

}
