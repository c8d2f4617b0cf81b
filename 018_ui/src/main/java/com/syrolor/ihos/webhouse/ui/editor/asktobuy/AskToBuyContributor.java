/*
 * Rebuilds the shared web-house toolbar each time an ask-to-buy editor becomes the active editor.
 */
package com.syrolor.ihos.webhouse.ui.editor.asktobuy;

import com.syrolor.ihos.webhouse.ui.editor.common.WebhouseContributor;

import org.eclipse.ui.IEditorPart;

/**
 * 求购贡献类
 */
public class AskToBuyContributor extends WebhouseContributor {

	@Override
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);
		// The cast throws ClassCastException if this contributor is handed any editor other than
		// an AskToBuyEditor.
		AskToBuyEditor editor = (AskToBuyEditor) targetEditor;
		fillToolBar(editor);
	}
}
