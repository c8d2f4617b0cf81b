package com.syrolor.ihos.web.ju500;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 500ju.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class Ju500Factory extends WebSiteFactory {

	public Ju500Factory() {
		// A city with nickname bj gives the id bj_ju500.
		super("ju500");
	}
}
