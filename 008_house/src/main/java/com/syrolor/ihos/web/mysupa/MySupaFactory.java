package com.syrolor.ihos.web.mysupa;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * mysupa.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class MySupaFactory extends WebSiteFactory {

	public MySupaFactory() {
		// A city with nickname bj gives the id bj_mysupa.
		super("mysupa");
	}
}
