/*
 * Supplies the picture editor's id string, and creates a new FavPictureEditorInput around the
 * given CoreContext on each call.
 */
package com.syrolor.ihos.house.ui.editor.favpicture;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

public class FavPictureEditorProvider implements IEditorProvider {

	public String getEditorId() {
		return "com.syrolor.ihos.editors.house.favpicture"; //$NON-NLS-1$
	}

	public IEditorInput getEditorInput(CoreContext coreContext) throws Exception {
		return new FavPictureEditorInput(coreContext);
	}

}
