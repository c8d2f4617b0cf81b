package com.syrolor.ihos.core.ui.editor.person;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 
 * ClassName: PersonEditorInput <br/>
 * Function: 个人中心输入. <br/>
 * 
 */
public class PersonEditorInput extends CoreEditorInput {

	/**
	 * Creates a new instance of PersonEditorInput.
	 * 
	 * @param context
	 */
	public PersonEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "我的资料";
	}

	/**
	 * The name is a constant, so any two PersonEditorInput objects compare equal. The context they
	 * carry is ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof PersonEditorInput)) {
			return false;
		}

		PersonEditorInput input = (PersonEditorInput) obj;
		return this.getName().equals(input.getName());
	}
}
