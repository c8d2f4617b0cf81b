package com.syrolor.ihos.web.soufang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * sofang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class SFFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public SFFactory() {
		super("soufang");
	}
}
