package com.syrolor.ihos.web.jiwu;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * jiwu.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class JiWuFactory extends WebSiteFactory {

	public JiWuFactory() {
		// A city with nickname bj gives the id bj_jiwu.
		super("jiwu");
	}
}
