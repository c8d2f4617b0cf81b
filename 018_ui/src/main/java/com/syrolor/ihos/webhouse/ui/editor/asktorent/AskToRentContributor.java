/*
 * Rebuilds the shared web-house toolbar each time an ask-to-rent editor becomes the active editor.
 */
package com.syrolor.ihos.webhouse.ui.editor.asktorent;

import com.syrolor.ihos.webhouse.ui.editor.common.WebhouseContributor;

import org.eclipse.ui.IEditorPart;

/**
 * 求租贡献类
 */
public class AskToRentContributor extends WebhouseContributor {

	@Override
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);
		// The cast throws ClassCastException if this contributor is handed any editor other than
		// an AskToRentEditor.
		AskToRentEditor editor = (AskToRentEditor) targetEditor;
		fillToolBar(editor);
	}
}
