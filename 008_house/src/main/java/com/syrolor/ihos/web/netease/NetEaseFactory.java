package com.syrolor.ihos.web.netease;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * house.163.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class NetEaseFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public NetEaseFactory() {
		super("netease");
	}
}
