/*
 * Contract for turning any selected object into summary text shown in an outline page.
 */
package com.syrolor.ihos.core.ui.views;

public interface IOutlineProvider {

	/** 获取指定对象的概要信息 */
	String getContent(Object obj);
}
