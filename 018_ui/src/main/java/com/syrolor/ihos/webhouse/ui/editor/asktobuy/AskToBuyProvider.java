/*
 * Tells the core editor framework which editor id to open for ask-to-buy listings, and builds a
 * fresh input from the given context on each request.
 */
package com.syrolor.ihos.webhouse.ui.editor.asktobuy;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

/**
 * 求购网上房源编辑器部件提供类
 */
public class AskToBuyProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return AskToBuyEditor.EDITOR_ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new AskToBuyEditorInput(context);
	}

}
