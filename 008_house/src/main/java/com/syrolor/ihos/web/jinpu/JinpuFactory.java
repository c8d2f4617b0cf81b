package com.syrolor.ihos.web.jinpu;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * jinpu.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class JinpuFactory extends WebSiteFactory {

	public JinpuFactory() {
		// A city with nickname bj gives the id bj_jinpu.
		super("jinpu");
	}
}
