package com.syrolor.ihos.web.souwoo;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * souwoo.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class SWFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public SWFactory() {
		super("souwoo");
	}
}
