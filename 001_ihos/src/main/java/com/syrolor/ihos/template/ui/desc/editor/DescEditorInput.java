/*
 * Editor input for the description-template editor, carrying the given context and a fixed display
 * name.
 */
package com.syrolor.ihos.template.ui.desc.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class DescEditorInput extends CoreEditorInput {


	public DescEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "描述模板";
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
            return true;
        }
		if (!(obj instanceof DescEditorInput)) {
            return false;
        }
		DescEditorInput input = (DescEditorInput)obj;
		// getName is constant, so any two instances compare equal, letting the workbench treat
		// them as one input and reuse an open editor.
		return this.getName().equals(input.getName());
	}

}
