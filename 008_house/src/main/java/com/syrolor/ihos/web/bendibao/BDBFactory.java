package com.syrolor.ihos.web.bendibao;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * bendibao.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class BDBFactory extends WebSiteFactory {

	public BDBFactory() {
		// A city with nickname bj gives the id bj_bendibao.
		super("bendibao");
	}
}
