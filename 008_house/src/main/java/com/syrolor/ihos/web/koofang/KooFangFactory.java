package com.syrolor.ihos.web.koofang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * koofang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class KooFangFactory extends WebSiteFactory {

	public KooFangFactory() {
		// A city with nickname bj gives the id bj_koofang.
		super("koofang");
	}
}
