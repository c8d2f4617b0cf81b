package com.syrolor.ihos.web.sina;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 新浪二手房 的工厂，城市子类给出城市和网站模型
 */
public abstract class SinaFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public SinaFactory() {
		super("sina");
	}
}
