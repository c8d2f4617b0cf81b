/*
 * Holds fixed site settings: home and register addresses, city code "010", and a default town and
 * plate. Town id "7" is repeated in the plate. The plate's id is its own name string rather than a
 * number. No default community is provided, so callers of getDefaultCommunity receive null and
 * must handle that case.
 */
package com.syrolor.ihos.web.bj.taofw;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.taofw.TaoFWModel;

public class BJTaoFWModel  extends TaoFWModel {

	@Override
	public String getUrl() {
		return "http://010.taofw.cn/";
	}

	@Override
	public String getRegisterUrl() {
		return "http://010.taofw.cn/register_sel.aspx";
	}

	@Override
	public Town getDefaultTown() {
		String townName = "朝阳";
		String TownId = "7";
		return new Town(TownId, townName, getCity());
	}

	@Override
	public String getCity() {
		return "010";
	}

	@Override
	public Plate getDefaultPlate() {
		String townId = "7";
		String plateName = "团结湖";
		// this site identifies plates by their name
		String plateId = "团结湖";
		return new Plate(plateId, plateName, townId);
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
