/*
 * Holds fixed site settings: the home address, city code "2", and a default town and plate. The
 * plate repeats town id "503", so the two literals must be changed together. getDefaultCommunity
 * returns null, so callers get no default community.
 */
package com.syrolor.ihos.web.bj.tc88;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.tc88.TC88Model;

public class BJTC88Model extends TC88Model {

	@Override
	public String getUrl() {
		return "http://bj.88tc.com/";
	}

	@Override
	public String getCity() {
		return "2";
	}

	@Override
	public Town getDefaultTown() {
		String townName = "朝阳";
		String TownId = "503";
		return new Town(TownId, townName, getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		String townId = "503";
		String plateName = "团结湖";
		String plateId = "3808";
		return new Plate(plateId, plateName, townId);
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
