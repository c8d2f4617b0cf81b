package com.syrolor.ihos.web.soufun;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 搜房帮 的工厂，城市子类给出城市和网站模型
 */
public abstract class SouFunFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public SouFunFactory() {
		super("soufun");
	}
}
