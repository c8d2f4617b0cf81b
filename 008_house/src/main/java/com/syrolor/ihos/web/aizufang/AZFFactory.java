package com.syrolor.ihos.web.aizufang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 2zf.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class AZFFactory extends WebSiteFactory {

	public AZFFactory() {
		// A city with nickname bj gives the id bj_aizufang.
		super("aizufang");
	}
}
