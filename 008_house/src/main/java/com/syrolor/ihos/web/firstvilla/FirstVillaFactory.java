package com.syrolor.ihos.web.firstvilla;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * firstvilla.com.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class FirstVillaFactory extends WebSiteFactory {

	public FirstVillaFactory() {
		// A city with nickname bj gives the id bj_firstvilla.
		super("firstvilla");
	}
}
