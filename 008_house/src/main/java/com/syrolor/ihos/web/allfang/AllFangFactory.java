package com.syrolor.ihos.web.allfang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * allfang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class AllFangFactory extends WebSiteFactory {

	public AllFangFactory() {
		// A city with nickname bj gives the id bj_allfang.
		super("allfang");
	}
}
