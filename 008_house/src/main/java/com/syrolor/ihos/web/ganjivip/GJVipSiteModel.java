package com.syrolor.ihos.web.ganjivip;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.web.WebSiteModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 赶集网VIP 的网站模型，城市子类给出地址、城市代码、默认区域/板块/小区和板块所属的商圈
 */
public abstract class GJVipSiteModel extends WebSiteModel {

	public GJVipSiteModel() {
		// 站点名称未见于代码，取同一网站的称呼加以区分
		super("赶集网VIP");
	}

	/**
	 * 板块在网站上所属的商圈，没有时为 null
	 */
	public String getShopping(String plateId) {
		return null;
	}

	@Override
	public void putParams(HouseModel house, List<NameValuePair> params) {
		super.putParams(house, params);
		// The lookup is by the house's plate GUID. The default null leaves shopping out of the
		// request.
		addParam(params, "shopping", getShopping(house.getPlateGuid()));
	}
}
