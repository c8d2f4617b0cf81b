package com.syrolor.ihos.web.qd8;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * qd8.com.cn 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class QD8Model extends WebSiteModel {

	/**
	 * Every city model of this site passes this one name up.
	 */
	public QD8Model() {
		// 站点名称未见于代码，取网站域名
		super("qd8.com.cn");
	}
}
