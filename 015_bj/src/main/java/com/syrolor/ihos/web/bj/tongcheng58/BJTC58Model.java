/*
 * Holds fixed site settings: the home address, city code "1", and a default town and plate. The
 * plate repeats town id "1142" and uses plate id "7559". No default community is supplied:
 * getDefaultCommunity returns null, so callers must handle its absence.
 */
package com.syrolor.ihos.web.bj.tongcheng58;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.tongcheng58.TC58SiteModel;

public class BJTC58Model extends TC58SiteModel {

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
