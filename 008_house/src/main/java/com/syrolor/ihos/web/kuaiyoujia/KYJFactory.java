package com.syrolor.ihos.web.kuaiyoujia;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * kuaiyoujia.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class KYJFactory extends WebSiteFactory {

	public KYJFactory() {
		// A city with nickname bj gives the id bj_kuaiyoujia.
		super("kuaiyoujia");
	}
}
