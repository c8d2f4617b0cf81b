/*
 * Shared settings for the template editors: four page addresses, each a fixed path appended to the
 * remote web base, plus form field names for posting login data.
 */
package com.syrolor.ihos.template.ui.common;

import com.syrolor.ihos.connector.client.RemoteConfiger;

public class TemplateConsts {

	public static final String TITLE_STORE_SERVICE_URL =  RemoteConfiger.iHosWeb + "modules/template/title/store/title_store.jsp";
	public static final String DESC_STORE_SERVICE_URL =  RemoteConfiger.iHosWeb + "modules/template/desc/store/desc_store.jsp";
	public static final String TITLE_VIEW_SERVICE_URL =  RemoteConfiger.iHosWeb + "modules/template/title/view/title_view.jsp";
	public static final String DESC_VIEW_SERVICE_URL =  RemoteConfiger.iHosWeb + "modules/template/desc/view/desc_view.jsp";
	
	/**
	 * Form field names used by TemplateEditor when it posts the user name and encoded password to
	 * the page.
	 */
	public static final String SERVICE_PARAME_USERNAME = "userName";
	public static final String SERVICE_PARAME_PASSWORD = "ulpd";
	
	/**
	 * Type codes the editors pass to the creation dialog: title is 0, description 1.
	 */
	public static final int TEMPLATE_TYPE_TITLE = 0;
	public static final int TEMPLATE_TYPE_DESC = 1;
	
}
