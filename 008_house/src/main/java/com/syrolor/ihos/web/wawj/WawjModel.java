package com.syrolor.ihos.web.wawj;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 我爱我家 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class WawjModel extends WebSiteModel {

	/**
	 * Every city model of this site passes this one name up.
	 */
	public WawjModel() {
		// 站点名称取自界面中对该网站的称呼
		super("我爱我家");
	}
}
