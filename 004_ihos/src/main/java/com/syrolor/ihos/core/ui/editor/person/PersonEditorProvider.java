/*
 * Pairs the literal person editor id with a new PersonEditorInput that wraps the given context. No
 * reference is kept, so each call returns a separate input object.
 */
package com.syrolor.ihos.core.ui.editor.person;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

/**
 * 
 * ClassName: PersonEditorProvider <br/>
 * Function: 个人中心提供者. <br/>
 * 
 */
public class PersonEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return "com.syrolor.ihos.editors.person";
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		PersonEditorInput thisInput = new PersonEditorInput(context);
		return thisInput;
	}
}
