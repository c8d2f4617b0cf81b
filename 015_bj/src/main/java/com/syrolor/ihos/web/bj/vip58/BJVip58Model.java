/*
 * Holds fixed site settings: a register address, the home address, city code "1", and a default
 * town and plate. The plate repeats town id "1142" and uses plate id "7559". getDefaultCommunity
 * returns null, so no default community is offered.
 */
package com.syrolor.ihos.web.bj.vip58;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.vip58.Vip58SiteModel;

public class BJVip58Model extends Vip58SiteModel {
	
	@Override
	public String getRegisterUrl() {
		// The register address carries a city query parameter, fixing registration to this city.
		return "http://passport.58.com/reg/?city=bj";
	}

	@Override
	public String getUrl() {
		return "http://bj.58.com/";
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
		String plateId = "7559";
		return new Plate(plateId, plateName, townId);
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
