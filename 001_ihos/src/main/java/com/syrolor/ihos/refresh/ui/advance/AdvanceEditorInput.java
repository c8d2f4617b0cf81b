/*
 * Editor input for the advanced refresh editor. equals compares only the constant display name, so
 * any two instances of this class are equal, and the workbench can find an already open editor
 * instead of opening a second one.
 */
package com.syrolor.ihos.refresh.ui.advance;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class AdvanceEditorInput extends CoreEditorInput {

	public AdvanceEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "高级刷新";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AdvanceEditorInput)) {
			return false;
		}
		AdvanceEditorInput pie = (AdvanceEditorInput) obj;
		return this.getName().equals(pie.getName());
	}
}
