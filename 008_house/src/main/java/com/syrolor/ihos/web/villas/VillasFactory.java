package com.syrolor.ihos.web.villas;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * villas.com.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class VillasFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public VillasFactory() {
		super("villas");
	}
}
