package com.syrolor.ihos.web.baixing;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 百姓网 的工厂，城市子类给出城市和网站模型
 */
public abstract class BXFactory extends WebSiteFactory {

	public BXFactory() {
		// A city with nickname bj gives the id bj_baixing.
		super("baixing");
	}
}
