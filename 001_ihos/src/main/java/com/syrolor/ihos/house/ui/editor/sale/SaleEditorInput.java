/*
 * Editor input for the sale editor that carries the CoreContext and reports a constant name.
 */
package com.syrolor.ihos.house.ui.editor.sale;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class SaleEditorInput extends CoreEditorInput {
	public SaleEditorInput(CoreContext coreContext) {
		super(coreContext);
	}

	public String getName() {
		return "出售管理"; //$NON-NLS-1$
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof SaleEditorInput)) {
			return false;
		}
		SaleEditorInput newInput = (SaleEditorInput) obj;
		// The name is constant, so any two SaleEditorInput instances compare equal regardless of
		// their context.
		return getName().equals(newInput.getName());
	}

}
