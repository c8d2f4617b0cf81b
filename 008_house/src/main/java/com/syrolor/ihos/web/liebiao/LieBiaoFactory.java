package com.syrolor.ihos.web.liebiao;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * liebiao.com 的工厂，城市子类给出城市和网站模型
 */
public abstract class LieBiaoFactory extends WebSiteFactory {

	public LieBiaoFactory() {
		// A city with nickname bj gives the id bj_liebiao.
		super("liebiao");
	}
}
