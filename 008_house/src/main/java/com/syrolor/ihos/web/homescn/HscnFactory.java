package com.syrolor.ihos.web.homescn;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * homescn.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class HscnFactory extends WebSiteFactory {

	public HscnFactory() {
		// A city with nickname bj gives the id bj_homescn.
		super("homescn");
	}
}
