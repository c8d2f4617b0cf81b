package com.syrolor.ihos.web.tc88;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 88tc.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class TC88Factory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public TC88Factory() {
		super("tc88");
	}
}
