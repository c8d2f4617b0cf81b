package com.syrolor.ihos.web.fang98;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.web.WebSiteModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * fang98 的网站模型，城市子类给出城市代码、图片服务器和默认区域/板块/小区
 */
public abstract class Fang98Model extends WebSiteModel {

	public Fang98Model() {
		// 站点名称和地址都未见于代码，取网站包名
		super("fang98");
	}

	/**
	 * 城市子类不给出首页地址；地址未见于代码，取最简单的值
	 */
	@Override
	public String getUrl() {
		// All cities share this page, so getHost, the login URL and the accepted URLs follow it
		// unless overridden.
		return "http://www.fang98.com/";
	}

	/** 该城市的图片服务器 */
	public abstract String getImageHost();

	@Override
	public void putParams(HouseModel house, List<NameValuePair> params) {
		super.putParams(house, params);
		// A null image host leaves the parameter out.
		addParam(params, "imageHost", getImageHost());
	}
}
