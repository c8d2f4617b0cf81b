package com.syrolor.ihos.web.haozu;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * haozu.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class HaoZuFactory extends WebSiteFactory {

	public HaoZuFactory() {
		// A city with nickname bj gives the id bj_haozu.
		super("haozu");
	}
}
