/*
 * Holds fixed site settings: the home address, city code "1", and a default town, plate and
 * community built fresh on each call. Town id "1142" appears in both the plate and the community,
 * and plate id "7556" is repeated in the community. These literals must be edited together. The
 * community also reads its city through getCity, matching the town.
 */
package com.syrolor.ihos.web.bj.taofang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.taofang.TAOFSiteModel;

public class BJTaoFangModel extends TAOFSiteModel {

	@Override
	public String getUrl() {
		return "http://bj.taofang.com/";
	}

	@Override
	public String getCity() {
		return "1";
	}

	@Override
	public Town getDefaultTown() {
		String townName = "朝阳";
		String TownId = "1142";
		return new Town(TownId, townName, getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		String townId = "1142";
		String plateName = "团结湖";
		String plateId = "7556";
		return new Plate(plateId, plateName, townId);
	}

	@Override
	public Community getDefaultCommunity() {
		String plateId = "7556";
		String city = getCity();
		String townId = "1142";
		String communityId = "12736";
		String cLaderName = "团结湖北口";
		// Builds the full community name by prefixing the district to cLaderName.
		String communityName = "朝阳区" + cLaderName;
		String blogAddress = "";
		Community community = new Community(communityId, cLaderName,
				communityName, blogAddress, plateId, townId, city);
		return community;

	}

}
