package com.syrolor.ihos.web.wawj;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 我爱我家 的工厂，城市子类给出城市和网站模型
 */
public abstract class WawjFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public WawjFactory() {
		super("wawj");
	}
}
