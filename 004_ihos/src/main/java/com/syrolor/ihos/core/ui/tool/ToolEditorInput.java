package com.syrolor.ihos.core.ui.tool;

import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 工具编辑器输入；所有实例相等，只打开一个工具编辑器
 */
public class ToolEditorInput extends CoreEditorInput {

	public ToolEditorInput() {
		super(null);
	}

	@Override
	public String getName() {
		return "分析工具";
	}

	@Override
	public boolean equals(Object obj) {
		// Equal to any ToolEditorInput. hashCode from the fixed name agrees.
		return obj instanceof ToolEditorInput;
	}
}
