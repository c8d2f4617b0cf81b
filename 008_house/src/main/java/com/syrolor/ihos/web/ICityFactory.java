package com.syrolor.ihos.web;

import com.syrolor.ihos.model.City;

/**
 * 城市工厂：登录后的注册步骤取与用户城市相同的城市工厂，先加载该城市的引擎数据，再注册该城市的网站
 */
public interface ICityFactory {

	public City getCity();

	/**
	 * SiteLoader calls this before any site of the same city is registered; if it throws, none of
	 * that city's sites get registered.
	 */
	public void loadEngineData() throws Exception;
}
