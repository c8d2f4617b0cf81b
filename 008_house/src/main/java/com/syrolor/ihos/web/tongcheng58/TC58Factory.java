package com.syrolor.ihos.web.tongcheng58;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 58同城 的工厂，城市子类给出城市和网站模型
 */
public abstract class TC58Factory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public TC58Factory() {
		super("tongcheng58");
	}
}
