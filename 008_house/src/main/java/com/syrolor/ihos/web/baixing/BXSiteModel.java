package com.syrolor.ihos.web.baixing;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.web.WebSiteModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 百姓网的网站模型，城市子类给出地址、城市代码和默认区域/板块/小区
 */
public abstract class BXSiteModel extends WebSiteModel {

	public BXSiteModel() {
		// 站点名称取自界面中对该网站的称呼
		super("百姓网");
	}

	/**
	 * 发布是否需要付费，城市子类给出；默认不需要（代码中没有默认值，取最简单的值）
	 */
	public boolean isNeedPay() {
		return false;
	}

	@Override
	public void putParams(HouseModel house, List<NameValuePair> params) {
		super.putParams(house, params);
		// The boxed boolean is never null, so needPay is always sent as true or false.
		addParam(params, "needPay", isNeedPay());
	}
}
