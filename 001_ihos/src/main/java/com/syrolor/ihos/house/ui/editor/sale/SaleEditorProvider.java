/*
 * Supplies SaleEditor.ID, and creates a new SaleEditorInput around the given CoreContext on each
 * call.
 */
package com.syrolor.ihos.house.ui.editor.sale;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class SaleEditorProvider implements IEditorProvider {

	public String getEditorId() {
		return SaleEditor.ID;
	}

	public IEditorInput getEditorInput(CoreContext coreContext) throws Exception {
		return new SaleEditorInput(coreContext);
	}

}
