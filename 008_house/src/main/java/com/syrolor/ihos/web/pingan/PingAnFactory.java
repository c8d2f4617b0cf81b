package com.syrolor.ihos.web.pingan;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * pinganfang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class PingAnFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public PingAnFactory() {
		super("pingan");
	}
}
