package com.syrolor.ihos.web.tofun;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * tofun.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class ToFunFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public ToFunFactory() {
		super("tofun");
	}
}
