/*
 * Editor input for the ask-to-buy editor, whose identity rests only on a fixed display name, so
 * every instance equals every other whatever context it wraps.
 */
package com.syrolor.ihos.webhouse.ui.editor.asktobuy;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 求购
 */
public class AskToBuyEditorInput extends CoreEditorInput {

	/**
	 * 含参构造.
	 * 
	 * @param context
	 *            信息上下文
	 */
	public AskToBuyEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "求购信息";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AskToBuyEditorInput)) {
			return false;
		}
		AskToBuyEditorInput input = (AskToBuyEditorInput) obj;
		// getName is a constant, so this returns true for any two AskToBuyEditorInput objects,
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
