package com.syrolor.ihos.web.cityhouse;

import com.syrolor.ihos.web.WebSiteFactory;

/**
 * cityhouse.cn 的工厂，城市子类给出城市和网站模型
 */
public abstract class CityHouseFactory extends WebSiteFactory {

	public CityHouseFactory() {
		// A city with nickname bj gives the id bj_cityhouse.
		super("cityhouse");
	}
}
