/*
 * Editor input for the ask-to-rent editor, whose identity rests only on a fixed display name, so
 * every instance equals every other whatever context it wraps.
 */
package com.syrolor.ihos.webhouse.ui.editor.asktorent;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 求租编辑器输入
 */
public class AskToRentEditorInput extends CoreEditorInput {

	/**
	 * 含参构造.
	 * 
	 * @param context
	 *            信息上下文
	 */
	public AskToRentEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "求租信息";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AskToRentEditorInput)) {
			return false;
		}
		AskToRentEditorInput input = (AskToRentEditorInput) obj;
		// getName is a constant, so this returns true for any two AskToRentEditorInput objects,
		// whatever their context.
		return this.getName().equals(input.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Hashes the same constant name that equals compares, so equal inputs always share a hash.
		return getName().hashCode();
	}
}
