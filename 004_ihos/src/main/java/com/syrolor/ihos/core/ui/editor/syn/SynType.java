/*
 * Event categories that SynManager uses to match events to listeners.
 */
package com.syrolor.ihos.core.ui.editor.syn;

public enum SynType {
	SITEUSER, SUGGESTION, FAV_PICTURE, TITLE_TEMPLATE, DESCRIPTION_TEMPLATE, REFRESH, WEBHOUSE
}
