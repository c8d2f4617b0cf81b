package com.syrolor.ihos.web.laoke;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * laoke.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class LaokeFactory extends WebSiteFactory {

	public LaokeFactory() {
		// A city with nickname bj gives the id bj_laoke.
		super("laoke");
	}
}
