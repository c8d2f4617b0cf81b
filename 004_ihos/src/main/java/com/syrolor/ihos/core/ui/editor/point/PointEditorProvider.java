/*
 * Pairs the same id that PointEditor.EDITOR_ID holds, written here as a literal, with a new
 * PointEditorInput built for each call from the given context.
 */
package com.syrolor.ihos.core.ui.editor.point;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

/**
 * 
 * ClassName: PointEditorProvider <br/>
 * Function: 积分消费提供者. <br/>
 * 
 */
public class PointEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return "com.syrolor.ihos.editors.point";
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		PointEditorInput thisInput = new PointEditorInput(context);
		return thisInput;
	}
}
