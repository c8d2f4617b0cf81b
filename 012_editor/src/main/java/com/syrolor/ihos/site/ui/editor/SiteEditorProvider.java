package com.syrolor.ihos.site.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;

import org.eclipse.ui.IEditorInput;

/**
 * 站点帐号编辑器提供者
 */
public class SiteEditorProvider implements IEditorProvider {

	@Override
	public String getEditorId() {
		return SiteEditor.ID;
	}

	@Override
	public IEditorInput getEditorInput(CoreContext context) throws Exception {
		// A new input each call; equality makes all of them one editor.
		return new SiteEditorInput(context);
	}
}
