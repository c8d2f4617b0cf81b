/*
 * Editor input for the companion editor. equals compares only the fixed display name, so every
 * instance of this class is equal to every other, which lets the workbench reuse an open editor.
 */
package com.syrolor.ihos.refresh.ui.companion;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class CompanionEditorInput extends CoreEditorInput {

	public CompanionEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "刷新伴侣";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CompanionEditorInput)) {
			return false;
		}
		CompanionEditorInput pie = (CompanionEditorInput) obj;
		return this.getName().equals(pie.getName());
	}
}
