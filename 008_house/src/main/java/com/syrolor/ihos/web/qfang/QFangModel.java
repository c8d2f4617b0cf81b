package com.syrolor.ihos.web.qfang;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * Q房网 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class QFangModel extends WebSiteModel {

	/**
	 * Every city model of this site passes this one name up.
	 */
	public QFangModel() {
		// 站点名称取自界面中对该网站的称呼
		super("Q房网");
	}
}
