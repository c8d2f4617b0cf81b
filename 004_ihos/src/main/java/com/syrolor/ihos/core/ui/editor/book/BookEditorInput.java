package com.syrolor.ihos.core.ui.editor.book;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 
 * ClassName: BookEditorInput <br/>
 * Function: 主页输入（宝典）. <br/>
 * 
 */
public class BookEditorInput extends CoreEditorInput {

	/**
	 * Creates a new instance of BookEditorInput.
	 * 
	 * @param context
	 */
	public BookEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "iHos宝典";
	}

	/**
	 * Compares type and the fixed name only. Any two BookEditorInput objects are equal whatever
	 * context they hold.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof BookEditorInput)) {
			return false;
		}

		BookEditorInput input = (BookEditorInput) obj;
		return this.getName().equals(input.getName());
	}
}
