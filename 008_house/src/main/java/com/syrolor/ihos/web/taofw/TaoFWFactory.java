package com.syrolor.ihos.web.taofw;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 淘房屋 的工厂，城市子类给出城市和网站模型
 */
public abstract class TaoFWFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public TaoFWFactory() {
		super("taofw");
	}
}
