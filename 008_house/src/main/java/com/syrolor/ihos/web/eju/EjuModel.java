package com.syrolor.ihos.web.eju;

import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.web.WebSiteModel;

/**
 * 易居网的网站模型，城市子类给出地址、城市代码、默认区域/板块/小区和注册页面的填表脚本
 */
public abstract class EjuModel extends WebSiteModel {

	public EjuModel() {
		// 站点名称取自界面中对该网站的称呼
		super("易居网");
	}

	/**
	 * Account reading is on for every city subclass of this site.
	 */
	@Override
	public boolean isSupportRead() {
		return true;
	}

	/**
	 * 在注册页面中填入用户资料的脚本，没有时为 null
	 */
	public String getRegisterScript(UserModel user) {
		// Unlike other parameters, this script is not added to the publish parameters here.
		return null;
	}
}
