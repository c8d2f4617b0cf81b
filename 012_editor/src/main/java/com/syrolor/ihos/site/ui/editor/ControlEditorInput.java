package com.syrolor.ihos.site.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 用户选项输入
 */
public class ControlEditorInput extends CoreEditorInput {

	public ControlEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "用户选项";
	}

	@Override
	public boolean equals(Object obj) {
		// Every instance equals every other, whatever the context, so the editor opens only once.
		return obj instanceof ControlEditorInput;
	}
}
