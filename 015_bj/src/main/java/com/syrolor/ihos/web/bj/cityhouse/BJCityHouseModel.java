/*
 * Gives the CityHouse site its Beijing settings: base address, city code "bj", a default town and
 * community, and no default plate.
 */
package com.syrolor.ihos.web.bj.cityhouse;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.cityhouse.CityHouseModel;

public class BJCityHouseModel extends CityHouseModel {

	public String getUrl() {
		return "http://bj.cityhouse.cn";
	}

	public String getCity() {
		return "bj";
	}

	public Town getDefaultTown() {
		return new Town("cy", "朝阳区", getCity());
	}
	
	/**
	 * With no plate defined, the default community below passes an empty fifth argument where
	 * other models pass their plate's first argument.
	 */
	public Plate getDefaultPlate() {
		return null;
	}
	
	public Community getDefaultCommunity() {
		return new Community("pa0045669cy705", "团结湖北口", "东三环北路", "", "", "cy", getCity());
	}

}
