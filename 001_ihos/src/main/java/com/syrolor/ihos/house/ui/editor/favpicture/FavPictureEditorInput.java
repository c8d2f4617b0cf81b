/*
 * Editor input for the picture editor: it passes the CoreContext to the base class, reports a
 * fixed display name and compares by class.
 */
package com.syrolor.ihos.house.ui.editor.favpicture;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

public class FavPictureEditorInput extends CoreEditorInput {
	public FavPictureEditorInput(CoreContext coreContext) {
		super(coreContext);
	}

	public String getName() {
		return"图片库"; 
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof FavPictureEditorInput)) {
			return false;
		}
		FavPictureEditorInput newInput = (FavPictureEditorInput)obj;
		// Class names are compared and context is ignored, so any two instances of this exact
		// class are equal, but a subclass instance never equals a base instance.
		return getClass().getName().equals(newInput.getClass().getName());
	}
	
}
