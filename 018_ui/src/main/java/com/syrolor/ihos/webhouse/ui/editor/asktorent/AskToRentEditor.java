/*
 * Specializes the shared web-house editor for ask-to-rent listings. Its only own behaviour is
 * reporting WebHouseType.ASKTORENTAL, which the base class uses to build its bars and labels.
 */
package com.syrolor.ihos.webhouse.ui.editor.asktorent;

import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.webhouse.ui.editor.common.WebhouseEditor;

/**
 * 求租网上房源编辑器部件
 */
public class AskToRentEditor extends WebhouseEditor {
	/**
	 * Editor id that AskToRentProvider returns, so the framework opens this editor for ask-to-rent
	 * inputs.
	 */
	public static final String EDITOR_ID = "com.syrolor.ihos.webhouse.ui.editor.asktorent";

	public AskToRentEditor() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WebHouseType getWebhouseType() {
		return WebHouseType.ASKTORENTAL;
	}
}
