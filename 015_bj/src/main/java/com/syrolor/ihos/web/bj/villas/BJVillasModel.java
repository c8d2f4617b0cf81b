/*
 * Holds fixed site settings. The city code is a city name rather than a number, and the default
 * town uses its own name as its id. No default plate or community exists, and both getters return
 * null.
 */
package com.syrolor.ihos.web.bj.villas;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.villas.VillasModel;

public class BJVillasModel extends VillasModel {

	@Override
	public String getUrl() {
		return "http://www.villas.com.cn/";
	}

	@Override
	public String getCity() {
		return "北京";
	}

	@Override
	public Town getDefaultTown() {
		String townName = "朝阳区";
		String TownId = "朝阳区";
		return new Town(TownId, townName, getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return null;
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
