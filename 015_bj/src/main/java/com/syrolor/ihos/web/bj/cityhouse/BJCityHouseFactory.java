/*
 * Ties City.BJ to the CityHouse factory, and createSiteModel returns a fresh BJCityHouseModel on
 * each call.
 */
package com.syrolor.ihos.web.bj.cityhouse;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.cityhouse.CityHouseFactory;
import com.syrolor.ihos.web.cityhouse.CityHouseModel;

public class BJCityHouseFactory extends CityHouseFactory {

	public City getCity() {
		return City.BJ;
	}

	public CityHouseModel createSiteModel() {
		return new BJCityHouseModel();
	}
}
