package com.syrolor.ihos.web.tianlangfang;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * tianlangfang 的网站模型，城市子类给出城市代码和默认区域/板块/小区
 */
public abstract class TLFModel extends WebSiteModel {

	public TLFModel() {
		// 站点名称和地址都未见于代码，取网站包名
		super("tianlangfang");
	}

	/**
	 * 城市子类不给出首页地址；地址未见于代码，取最简单的值
	 */
	@Override
	public String getUrl() {
		// One fixed home page for every city unless a subclass overrides it.
		return "http://www.tianlangfang.com/";
	}
}
