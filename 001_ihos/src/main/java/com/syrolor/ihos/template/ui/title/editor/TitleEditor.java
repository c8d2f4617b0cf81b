/*
 * Title-template editor: it loads the title store page and passes type code 0 to the creation
 * dialog; TitleEditorProvider reports its EDITOR_ID.
 */
package com.syrolor.ihos.template.ui.title.editor;

import com.syrolor.ihos.template.ui.common.TemplateConsts;
import com.syrolor.ihos.template.ui.common.editor.TemplateEditor;

public class TitleEditor extends TemplateEditor{

	public static final String EDITOR_ID = "com.syrolor.ihos.house.ui.template.title";

	@Override
	public String getServiceUrl() {
		return TemplateConsts.TITLE_STORE_SERVICE_URL;
	}
	
	@Override
	public int getTemplateType() {
		return TemplateConsts.TEMPLATE_TYPE_TITLE;
	}

}
