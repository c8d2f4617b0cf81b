package com.syrolor.ihos.web.anjuke;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 安居客 的工厂，城市子类给出城市和网站模型
 */
public abstract class AJKFactory extends WebSiteFactory {

	public AJKFactory() {
		// A city with nickname bj gives the id bj_anjuke.
		super("anjuke");
	}
}
