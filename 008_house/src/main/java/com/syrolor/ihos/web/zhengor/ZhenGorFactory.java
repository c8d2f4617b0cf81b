package com.syrolor.ihos.web.zhengor;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * zhengor.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class ZhenGorFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public ZhenGorFactory() {
		super("zhengor");
	}
}
