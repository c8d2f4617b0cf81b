package com.syrolor.ihos.web.vip58;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 58同城VIP 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class Vip58SiteModel extends WebSiteModel {

	/**
	 * Every city model of this site passes this one name up.
	 */
	public Vip58SiteModel() {
		// 站点名称未见于代码，取同一网站的称呼加以区分
		super("58同城VIP");
	}
}
