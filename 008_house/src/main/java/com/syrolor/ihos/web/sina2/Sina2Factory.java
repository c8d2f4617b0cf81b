package com.syrolor.ihos.web.sina2;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 新浪二手房2 的工厂，城市子类给出城市和网站模型
 */
public abstract class Sina2Factory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public Sina2Factory() {
		super("sina2");
	}
}
