package com.syrolor.ihos.core.ui.editor.point;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 
 * ClassName: PointEditorInput <br/>
 * Function: 积分消费输入. <br/>
 * 
 */
public class PointEditorInput extends CoreEditorInput {

	/**
	 * Creates a new instance of PointEditorInput.
	 * 
	 * @param context
	 */
	public PointEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "积分消费";
	}

	/**
	 * Compares by type and the fixed name only. Any two PointEditorInput objects are equal
	 * regardless of context.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof PointEditorInput)) {
			return false;
		}

		PointEditorInput input = (PointEditorInput) obj;
		return this.getName().equals(input.getName());
	}
}
