package com.syrolor.ihos.web.taofw;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 淘房屋 的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class TaoFWModel extends WebSiteModel {

	/**
	 * Every city model of this site passes this one name up.
	 */
	public TaoFWModel() {
		// 站点名称取自界面中对该网站的称呼
		super("淘房屋");
	}
}
