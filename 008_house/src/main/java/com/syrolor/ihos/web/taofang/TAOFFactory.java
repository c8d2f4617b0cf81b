package com.syrolor.ihos.web.taofang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * taofang.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class TAOFFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public TAOFFactory() {
		super("taofang");
	}
}
