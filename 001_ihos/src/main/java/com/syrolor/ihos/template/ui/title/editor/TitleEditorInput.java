/*
 * Editor input for the title-template editor, carrying the given context and a fixed display name.
 */
package com.syrolor.ihos.template.ui.title.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class TitleEditorInput extends CoreEditorInput {


	public TitleEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "标题模板";
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
            return true;
        }
		if (!(obj instanceof TitleEditorInput)) {
            return false;
        }
		TitleEditorInput input = (TitleEditorInput)obj;
		// getName is constant, so any two instances compare equal, letting the workbench treat
		// them as one input and reuse an open editor.
		return this.getName().equals(input.getName());
	}

}
