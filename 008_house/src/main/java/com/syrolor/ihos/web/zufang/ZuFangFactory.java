package com.syrolor.ihos.web.zufang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * zufang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class ZuFangFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public ZuFangFactory() {
		super("zufang");
	}
}
