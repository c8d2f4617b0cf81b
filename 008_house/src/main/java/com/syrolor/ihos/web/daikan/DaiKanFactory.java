package com.syrolor.ihos.web.daikan;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * daikan.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class DaiKanFactory extends WebSiteFactory {

	public DaiKanFactory() {
		// A city with nickname bj gives the id bj_daikan.
		super("daikan");
	}
}
