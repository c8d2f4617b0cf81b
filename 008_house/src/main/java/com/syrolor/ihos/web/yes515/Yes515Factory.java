package com.syrolor.ihos.web.yes515;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * yes515.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class Yes515Factory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public Yes515Factory() {
		super("yes515");
	}
}
