package com.syrolor.ihos.web.mrlou;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * mrlou.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class MrLouFactory extends WebSiteFactory {

	public MrLouFactory() {
		// A city with nickname bj gives the id bj_mrlou.
		super("mrlou");
	}
}
