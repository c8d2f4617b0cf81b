package com.syrolor.ihos.web.tianlangfang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * tianlangfang 的工厂，城市子类给出城市和网站模型
 */
public abstract class TLFFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public TLFFactory() {
		super("tianlangfang");
	}
}
