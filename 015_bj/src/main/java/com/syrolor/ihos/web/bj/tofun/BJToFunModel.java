/*
 * Holds fixed site settings: the home address, a city code, and a default town, plate and
 * community, each created anew per call. Town id "2" and plate id "3" are repeated in the
 * community. The town and community both take their city from getCity, so they share that value.
 */
package com.syrolor.ihos.web.bj.tofun;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.tofun.ToFunModel;

public class BJToFunModel extends ToFunModel {

	@Override
	public String getUrl() {
		return "http://www.tofun.cn/";
	}

	@Override
	public String getCity() {
		return "";
	}

	@Override
	public Town getDefaultTown() {
		String townName = "朝阳";
		String TownId = "2";
		return new Town(TownId, townName, getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		String townId = "2";
		String plateName = "团结湖";
		String plateId = "3";
		return new Plate(plateId, plateName, townId);
	}

	@Override
	public Community getDefaultCommunity() {
		// This plate id is the one getDefaultPlate returns ("3"), and the town id agrees.
		String plateId = "3";
		String city = getCity();
		String townId = "2";
		String communityId = "103";
		// Here the community name is just the plate name, without a district prefix. The longer
		// label goes into cLaderName.
		String cLaderName = "团结湖北口小区";
		String communityName = "团结湖";
		String blogAddress = "";
		Community community = new Community(communityId, cLaderName,
				communityName, blogAddress, plateId, townId, city);
		return community;
	}

}
