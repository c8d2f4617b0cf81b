package com.syrolor.ihos.site.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorInput;

/**
 * 站点帐号输入
 */
public class SiteEditorInput extends CoreEditorInput {

	public SiteEditorInput(CoreContext context) {
		super(context);
	}

	@Override
	public String getName() {
		// The tab title shown for this editor.
		return "站点帐号";
	}

	@Override
	public boolean equals(Object obj) {
		// Every instance equals every other, whatever the context, so the editor opens only once.
		return obj instanceof SiteEditorInput;
	}
}
