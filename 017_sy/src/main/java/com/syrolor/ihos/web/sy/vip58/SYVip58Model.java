/*
 * Supplies fixed defaults plus a registration address, sharing URL, city code, town and plate
 * values with the other model.
 */
package com.syrolor.ihos.web.sy.vip58;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.vip58.Vip58SiteModel;

/**
 * 沈阳vip58网站模型
 * 
 */
public class SYVip58Model extends Vip58SiteModel {

	/**
	 * The city query value sy matches City.SY used by the factory.
	 */
	public String getRegisterUrl() {
		return "http://passport.58.com/reg/?city=sy";
	}

	public String getUrl() {
		return "http://sy.58.com/";
	}

	public String getCity() {
		return "188";
	}

	public Town getDefaultTown() {
		return new Town("191", "和平", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("10875", "长白", "191");
	}

	/**
	 * Returns null, so callers must handle a missing default community.
	 */
	public Community getDefaultCommunity() {
		return null;
	}

}
