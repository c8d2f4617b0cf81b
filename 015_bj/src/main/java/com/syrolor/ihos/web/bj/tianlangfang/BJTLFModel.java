/*
 * Holds fixed settings for one site: a default town with id "4" and a plate with id "62" that
 * repeats that town id. getCity returns null, so the town is built with a null city. Both getCity
 * and getDefaultCommunity hand null to callers.
 */
package com.syrolor.ihos.web.bj.tianlangfang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.tianlangfang.TLFModel;

public class BJTLFModel  extends TLFModel {

	@Override
	public String getCity() {
		return null;
	}
	
	@Override
	public Town getDefaultTown() {
		String townName = "朝阳";
		String TownId = "4";
		return new Town(TownId, townName, getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		String townId = "4";
		String plateName = "团结湖地区";
		String plateId = "62";
		return new Plate(plateId, plateName, townId);
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
