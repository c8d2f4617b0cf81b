/*
 * Description-template editor: it loads the description store page and passes type code 1 to the
 * creation dialog; DescEditorProvider reports its EDITOR_ID.
 */
package com.syrolor.ihos.template.ui.desc.editor;

import com.syrolor.ihos.template.ui.common.TemplateConsts;
import com.syrolor.ihos.template.ui.common.editor.TemplateEditor;

public class DescEditor extends TemplateEditor{

	public static final String EDITOR_ID = "com.syrolor.ihos.house.ui.template.desc";

	@Override
	public String getServiceUrl() {
		return TemplateConsts.DESC_STORE_SERVICE_URL;
	}


	@Override
	public int getTemplateType() {
		return TemplateConsts.TEMPLATE_TYPE_DESC;
	}
	
}
