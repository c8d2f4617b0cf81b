package com.syrolor.ihos.web.focus;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 焦点二手房 的工厂，城市子类给出城市和网站模型
 */
public abstract class FocusFactory extends WebSiteFactory {

	public FocusFactory() {
		// A city with nickname bj gives the id bj_focus.
		super("focus");
	}
}
