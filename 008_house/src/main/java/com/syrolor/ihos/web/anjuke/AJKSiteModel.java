package com.syrolor.ihos.web.anjuke;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.web.WebSiteModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 安居客的网站模型，城市子类给出地址、城市代码、城市简称、默认区域/板块/小区和用途、装修的编码
 */
public abstract class AJKSiteModel extends WebSiteModel {

	public AJKSiteModel() {
		// 站点名称取自界面中对该网站的称呼
		super("安居客");
	}

	/**
	 * Account reading is on for every city subclass of this site.
	 */
	@Override
	public boolean isSupportRead() {
		return true;
	}

	/** 网站的城市简称 */
	public abstract String getShortCity();

	/** 网站的用途编码 */
	public abstract String getUseType(HouseModel house);

	/** 网站的装修编码 */
	public abstract String getFitment(HouseModel house);

	@Override
	public void putParams(HouseModel house, List<NameValuePair> params) {
		super.putParams(house, params);
		addParam(params, "shortCity", getShortCity());
		addParam(params, "useType", getUseType(house));
		addParam(params, "fitmentCode", getFitment(house));
	}
}
