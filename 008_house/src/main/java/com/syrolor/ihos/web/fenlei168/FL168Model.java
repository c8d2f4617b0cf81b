package com.syrolor.ihos.web.fenlei168;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * fenlei168.com 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class FL168Model extends WebSiteModel {

	/**
	 * Every city subclass shares this name, and getName returns it unchanged.
	 */
	public FL168Model() {
		// 站点名称未见于代码，取网站域名
		super("fenlei168.com");
	}
}
