package com.syrolor.ihos.web.edeng;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * edeng.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class EDengFactory extends WebSiteFactory {

	public EDengFactory() {
		// A city with nickname bj gives the id bj_edeng.
		super("edeng");
	}
}
