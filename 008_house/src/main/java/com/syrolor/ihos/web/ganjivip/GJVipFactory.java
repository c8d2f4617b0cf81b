package com.syrolor.ihos.web.ganjivip;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * 赶集网VIP 的工厂，城市子类给出城市和网站模型
 */
public abstract class GJVipFactory extends WebSiteFactory {

	public GJVipFactory() {
		// A city with nickname bj gives the id bj_ganjivip.
		super("ganjivip");
	}
}
