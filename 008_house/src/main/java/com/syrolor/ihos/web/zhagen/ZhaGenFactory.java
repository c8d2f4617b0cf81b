package com.syrolor.ihos.web.zhagen;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * zhagen.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class ZhaGenFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public ZhaGenFactory() {
		super("zhagen");
	}
}
