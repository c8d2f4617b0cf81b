package com.syrolor.ihos.web.focus;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.web.WebSiteModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 焦点二手房的网站模型，城市子类给出地址、城市代码、上传图片用的城市和默认区域/板块/小区
 */
public abstract class FocusModel extends WebSiteModel {

	public FocusModel() {
		// 站点名称取自界面中对该网站的称呼
		super("焦点二手房");
	}

	/**
	 * Account reading is on for every city subclass of this site.
	 */
	@Override
	public boolean isSupportRead() {
		return true;
	}

	/** 上传图片时用的城市，没有时为 null */
	public String getCityForUpload() {
		return null;
	}

	@Override
	public void putParams(HouseModel house, List<NameValuePair> params) {
		super.putParams(house, params);
		// With the default null, cityForUpload is never sent unless a city subclass overrides
		// getCityForUpload.
		addParam(params, "cityForUpload", getCityForUpload());
	}
}
