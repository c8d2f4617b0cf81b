package com.syrolor.ihos.web.vip58;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 58同城VIP 的工厂，城市子类给出城市和网站模型
 */
public abstract class Vip58Factory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public Vip58Factory() {
		super("vip58");
	}
}
