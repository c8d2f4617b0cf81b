/*
 * Editor input for the rental editor that carries the CoreContext and reports a constant name.
 */
package com.syrolor.ihos.house.ui.editor.rent;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class RentEditorInput extends CoreEditorInput {
	public RentEditorInput(CoreContext coreContext) {
		super(coreContext);
	}

	public String getName() {
		return "出租管理"; //$NON-NLS-1$
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof RentEditorInput)) {
			return false;
		}
		RentEditorInput newInput = (RentEditorInput) obj;
		// The name is constant, so any two RentEditorInput instances compare equal regardless of
		// their context.
		return getName().equals(newInput.getName());
	}

}
