package com.syrolor.ihos.web.fang98;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * fang98 的工厂，城市子类给出城市和网站模型
 */
public abstract class Fang98Factory extends WebSiteFactory {

	public Fang98Factory() {
		// A city with nickname bj gives the id bj_fang98.
		super("fang98");
	}
}
