/*
 * Supplies the id that BookEditor declares, along with a new BookEditorInput built from the given
 * context, so the home page input opens in BookEditor.
 */
package com.syrolor.ihos.core.ui.editor.book;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

/**
 * 
 * ClassName: BookEditorProvider <br/>
 * Function: 主页提供者（宝典）. <br/>
 * 
 */
public class BookEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return BookEditor.EDITOR_ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new BookEditorInput(context);
	}
}
