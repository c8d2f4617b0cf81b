package com.syrolor.ihos.web.fangxiaoer;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * fangxiaoer.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class FangXiaoErFactory extends WebSiteFactory {

	public FangXiaoErFactory() {
		// A city with nickname bj gives the id bj_fangxiaoer.
		super("fangxiaoer");
	}
}
