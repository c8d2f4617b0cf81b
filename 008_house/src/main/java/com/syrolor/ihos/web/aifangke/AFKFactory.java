package com.syrolor.ihos.web.aifangke;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * aifangke.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class AFKFactory extends WebSiteFactory {

	public AFKFactory() {
		// A city with nickname bj gives the id bj_aifangke.
		super("aifangke");
	}
}
