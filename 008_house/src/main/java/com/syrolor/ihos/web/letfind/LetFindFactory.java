package com.syrolor.ihos.web.letfind;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * letfind.com.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class LetFindFactory extends WebSiteFactory {

	public LetFindFactory() {
		// A city with nickname bj gives the id bj_letfind.
		super("letfind");
	}
}
