package com.syrolor.ihos.web.eju;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 易居网 的工厂，城市子类给出城市和网站模型
 */
public abstract class EjuFactory extends WebSiteFactory {

	public EjuFactory() {
		// A city with nickname bj gives the id bj_eju.
		super("eju");
	}
}
