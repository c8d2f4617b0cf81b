package com.syrolor.ihos.web.fenlei168;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * fenlei168.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class FL168Factory extends WebSiteFactory {

	public FL168Factory() {
		// A city with nickname bj gives the id bj_fenlei168.
		super("fenlei168");
	}
}
