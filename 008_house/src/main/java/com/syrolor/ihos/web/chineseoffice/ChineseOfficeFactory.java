package com.syrolor.ihos.web.chineseoffice;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * chineseoffice.com.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class ChineseOfficeFactory extends WebSiteFactory {

	public ChineseOfficeFactory() {
		// A city with nickname bj gives the id bj_chineseoffice.
		super("chineseoffice");
	}
}
