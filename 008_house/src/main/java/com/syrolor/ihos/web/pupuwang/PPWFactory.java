package com.syrolor.ihos.web.pupuwang;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * pupuwang.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class PPWFactory extends WebSiteFactory {

	/**
	 * Every city factory in this package hands this same key to WebSiteFactory.
	 */
	public PPWFactory() {
		super("pupuwang");
	}
}
