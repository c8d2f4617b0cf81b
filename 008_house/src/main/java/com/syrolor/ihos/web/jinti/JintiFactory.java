package com.syrolor.ihos.web.jinti;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * jinti.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class JintiFactory extends WebSiteFactory {

	public JintiFactory() {
		// A city with nickname bj gives the id bj_jinti.
		super("jinti");
	}
}
