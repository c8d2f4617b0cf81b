/*
 * Pairs PublishLogEditor's ID with a new PublishLogEditorInput built from the given context, so
 * the caller can open the editor.
 */
package com.syrolor.ihos.publish.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class PublishLogEditorProvider implements IEditorProvider {

	public String getEditorId() {
		return PublishLogEditor.ID;
	}

	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new PublishLogEditorInput(context);
	}

}
