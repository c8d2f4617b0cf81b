package com.syrolor.ihos.web.sina;

import com.syrolor.ihos.web.WebSiteModel;

/**
 * 新浪二手房的网站模型，城市子类给出地址、经纪人后台和登录、注册地址、城市代码和名称、默认区域/板块/小区
 */
public abstract class SinaModel extends WebSiteModel {

	public SinaModel() {
		// 站点名称取自界面中对该网站的称呼
		super("新浪二手房");
	}

	/**
	 * Reading is turned on for every city of this site at once.
	 */
	@Override
	public boolean isSupportRead() {
		return true;
	}
}
