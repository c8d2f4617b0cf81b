/*
 * Editor input for the refresh log editor. equals compares only the constant display name, so all
 * instances of this class are equal, and the workbench can reuse an editor that is already open.
 */
package com.syrolor.ihos.refresh.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class RefreshLogEditorInput extends CoreEditorInput {

	public RefreshLogEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "刷新结果";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof RefreshLogEditorInput)) {
			return false;
		}
		RefreshLogEditorInput pie = (RefreshLogEditorInput) obj;
		return this.getName().equals(pie.getName());
	}
}
