/*
 * Tells the GJFactory base that it serves City.SH, and returns a new SHGJModel from every
 * createSiteModel call.
 */
package com.syrolor.ihos.web.sh.ganji;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ganji.GJFactory;
import com.syrolor.ihos.web.ganji.GJSiteModel;

public class SHGJFactory extends GJFactory {

	@Override
	public City getCity() {
		return City.SH;
	}

	@Override
	public GJSiteModel createSiteModel() {
		return new SHGJModel();
	}

}
