/*
 * Supplies RentEditor.ID, and creates a new RentEditorInput around the given CoreContext on each
 * call.
 */
package com.syrolor.ihos.house.ui.editor.rent;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class RentEditorProvider implements IEditorProvider {

	public String getEditorId() {
		return RentEditor.ID;
	}

	public IEditorInput getEditorInput(CoreContext coreContext) throws Exception {
		return new RentEditorInput(coreContext);
	}

}
