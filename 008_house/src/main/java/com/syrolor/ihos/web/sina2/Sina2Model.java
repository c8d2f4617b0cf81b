package com.syrolor.ihos.web.sina2;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.web.WebSiteModel;
import com.syrolor.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 新浪二手房（第二套经纪人后台）的网站模型，城市子类给出地址、城市代码、默认区域/板块/小区，
 * 并按城市改写用途、朝向和配套的编码
 * <p>
 * 网站的通用编码未见于代码，这里取 iHos 自己的数值和名称。
 */
public abstract class Sina2Model extends WebSiteModel {

	public Sina2Model() {
		// 站点名称未见于代码，取同一网站的称呼加以区分
		super("新浪二手房2");
	}

	/** 用途编码 */
	public String getUseType(HouseModel house) {
		// Sends the enum's own number; a city overrides this to send its code.
		return String.valueOf(house.getPropertyType().getValue());
	}

	/** 朝向编码 */
	public String getToward(HouseModel house) {
		return String.valueOf(house.getToward().getValue());
	}

	/** 住宅的配套设施，逗号分隔 */
	public String getHouseFacility(HouseModel house) {
		return StringUtils.join(house.getFacilities(), ",");
	}

	/** 商铺、写字楼的配套设施，逗号分隔 */
	public String getBusinessFacility(HouseModel house) {
		return StringUtils.join(house.getFacilities(), ",");
	}

	@Override
	public void putParams(HouseModel house, List<NameValuePair> params) {
		// Base parameters are added first, so these three follow them in the list.
		super.putParams(house, params);
		addParam(params, "useType", getUseType(house));
		addParam(params, "towardCode", getToward(house));
		PropertyTypeGroup group = house.getPropertyType().getGroup();
		// Only SHOP and OFFICE count as business; every other group, null included, gets the house
		// facility list.
		boolean business = group == PropertyTypeGroup.SHOP || group == PropertyTypeGroup.OFFICE;
		addParam(params, "facility", business ? getBusinessFacility(house) : getHouseFacility(house));
	}
}
