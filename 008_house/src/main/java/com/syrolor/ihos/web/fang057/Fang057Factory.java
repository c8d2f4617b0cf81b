package com.syrolor.ihos.web.fang057;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 057.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class Fang057Factory extends WebSiteFactory {

	public Fang057Factory() {
		// A city with nickname bj gives the id bj_fang057.
		super("fang057");
	}
}
