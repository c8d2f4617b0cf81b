/*
 * Links the advanced refresh editor ID to a new AdvanceEditorInput built from the caller's
 * context; each call creates a new input.
 */
package com.syrolor.ihos.refresh.ui.advance;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class AdvanceEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return AdvanceEditor.ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		return new AdvanceEditorInput(context);
	}

}
