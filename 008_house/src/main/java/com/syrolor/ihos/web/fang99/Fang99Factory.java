package com.syrolor.ihos.web.fang99;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 99fang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class Fang99Factory extends WebSiteFactory {

	public Fang99Factory() {
		// A city with nickname bj gives the id bj_fang99.
		super("fang99");
	}
}
