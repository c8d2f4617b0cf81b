package com.syrolor.ihos.web.fundon;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * fundon.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class FunDonFactory extends WebSiteFactory {

	public FunDonFactory() {
		// A city with nickname bj gives the id bj_fundon.
		super("fundon");
	}
}
