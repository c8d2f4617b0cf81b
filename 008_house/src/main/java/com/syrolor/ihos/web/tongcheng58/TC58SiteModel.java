package com.syrolor.ihos.web.tongcheng58;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 58同城 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class TC58SiteModel extends WebSiteModel {

	/**
	 * Every city model of this site passes this one name up.
	 */
	public TC58SiteModel() {
		// 站点名称取自界面中对该网站的称呼
		super("58同城");
	}
}
