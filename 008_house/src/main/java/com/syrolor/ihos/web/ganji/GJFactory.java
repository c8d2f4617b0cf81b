package com.syrolor.ihos.web.ganji;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 赶集网 的工厂，城市子类给出城市和网站模型
 */
public abstract class GJFactory extends WebSiteFactory {

	public GJFactory() {
		// A city with nickname bj gives the id bj_ganji.
		super("ganji");
	}
}
