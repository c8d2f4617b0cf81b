package com.syrolor.ihos.web.ju500;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 500ju.com 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class Ju500Model extends WebSiteModel {

	/**
	 * Every city subclass shares this name, and getName returns it unchanged.
	 */
	public Ju500Model() {
		// 站点名称未见于代码，取网站域名
		super("500ju.com");
	}
}
