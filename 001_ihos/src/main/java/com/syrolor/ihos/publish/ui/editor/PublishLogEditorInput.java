/*
 * Names the publish-result editor "发布结果", and any two instances of this input compare equal, since
 * equality is decided by that fixed name alone.
 */
package com.syrolor.ihos.publish.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class PublishLogEditorInput extends CoreEditorInput {

	public PublishLogEditorInput(CoreContext context) {
		super(context);
	}

	public String getName() {
		return "发布结果";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof PublishLogEditorInput)) {
			return false;
		}

		PublishLogEditorInput input = (PublishLogEditorInput) obj;
		return getName().equals(input.getName());
	}

}
