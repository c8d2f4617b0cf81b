package com.syrolor.ihos.web.fang057;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 057.com 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class Fang057Model extends WebSiteModel {

	/**
	 * Every city subclass shares this name, and getName returns it unchanged.
	 */
	public Fang057Model() {
		// 站点名称未见于代码，取网站域名
		super("057.com");
	}
}
