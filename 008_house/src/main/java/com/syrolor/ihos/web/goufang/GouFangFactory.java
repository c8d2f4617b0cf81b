package com.syrolor.ihos.web.goufang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * goufang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class GouFangFactory extends WebSiteFactory {

	public GouFangFactory() {
		// A city with nickname bj gives the id bj_goufang.
		super("goufang");
	}
}
