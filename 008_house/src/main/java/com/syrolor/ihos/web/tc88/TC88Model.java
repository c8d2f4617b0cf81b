package com.syrolor.ihos.web.tc88;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 88tc.com 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class TC88Model extends WebSiteModel {

	/**
	 * Every city model of this site passes this one name up.
	 */
	public TC88Model() {
		// 站点名称未见于代码，取网站域名
		super("88tc.com");
	}
}
