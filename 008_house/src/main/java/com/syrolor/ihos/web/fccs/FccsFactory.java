package com.syrolor.ihos.web.fccs;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * fccs.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class FccsFactory extends WebSiteFactory {

	public FccsFactory() {
		// A city with nickname bj gives the id bj_fccs.
		super("fccs");
	}
}
