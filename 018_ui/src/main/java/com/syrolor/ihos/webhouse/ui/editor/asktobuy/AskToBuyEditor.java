/*
 * Specializes the shared web-house editor for ask-to-buy listings. Its only own behaviour is
 * reporting WebHouseType.ASKTOBUY, which the base class uses to build its bars and labels.
 */
package com.syrolor.ihos.webhouse.ui.editor.asktobuy;

import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.webhouse.ui.editor.common.WebhouseEditor;

/**
 * 求购网上房源编辑器部件
 */
public class AskToBuyEditor extends WebhouseEditor {
	/**
	 * Editor id that AskToBuyProvider returns, so the framework opens this editor for ask-to-buy
	 * inputs.
	 */
	public static final String EDITOR_ID = "com.syrolor.ihos.webhouse.ui.editor.asktobuy";

	public AskToBuyEditor() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WebHouseType getWebhouseType() {
		return WebHouseType.ASKTOBUY;
	}
}
