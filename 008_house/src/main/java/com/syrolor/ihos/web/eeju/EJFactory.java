package com.syrolor.ihos.web.eeju;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * eeju.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class EJFactory extends WebSiteFactory {

	public EJFactory() {
		// A city with nickname bj gives the id bj_eeju.
		super("eeju");
	}
}
