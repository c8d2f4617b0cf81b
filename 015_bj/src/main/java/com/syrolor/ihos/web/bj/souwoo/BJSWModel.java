/*
 * Supplies fixed settings for one site: home, login and register addresses, city code "2", and a
 * default town, plate and community built from hard-coded ids. Every call builds a new object. The
 * ids chain together. Town id "37" is repeated in the plate, and plate id "196" and town id "37"
 * are repeated in the community. Changing one id therefore means changing every copy.
 */
package com.syrolor.ihos.web.bj.souwoo;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.souwoo.SWModel;

public class BJSWModel extends SWModel {

	@Override
	public String getUrl() {
		return "http://beijing.souwoo.com/";
	}

	@Override
	public String getLoginUrl() {
		return "http://beijing.souwoo.com/member/login.aspx";
	}

	@Override
	public String getRegisterUrl() {
		return "http://beijing.souwoo.com/member/register1.aspx";
	}

	@Override
	public String getCity() {
		return "2";
	}

	@Override
	public Town getDefaultTown() {
		String townName = "朝阳";
		String TownId = "37";
		return new Town(TownId, townName, getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		String townId = "37";
		String plateName = "团结湖";
		String plateId = "196";
		return new Plate(plateId, plateName, townId);
	}

	@Override
	public Community getDefaultCommunity() {
		String plateId = "196";
		// The community takes the same city code as the default town, so both stay consistent when
		// getCity changes.
		String city = getCity();
		String townId = "37";
		String communityId = "49687";
		String cLaderName = "团结湖北口";
		// The full name is the district prefix followed by cLaderName, so the short and full names
		// cannot drift apart.
		String communityName = "朝阳区" + cLaderName;
		String blogAddress = "";
		Community community = new Community(communityId, cLaderName,
				communityName, blogAddress, plateId, townId, city);
		
		return community;
	}

}
