/*
 * Tells the GJVipFactory base that it serves City.SH, and has createSiteModel build a new
 * SHGJVipModel on each call.
 */
package com.syrolor.ihos.web.sh.ganjivip;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ganjivip.GJVipFactory;
import com.syrolor.ihos.web.ganjivip.GJVipSiteModel;

public class SHGJVipFactory extends GJVipFactory {

	@Override
	public City getCity() {
		return City.SH;
	}
	
	@Override
	public GJVipSiteModel createSiteModel() {
		return new SHGJVipModel();
	}

}
