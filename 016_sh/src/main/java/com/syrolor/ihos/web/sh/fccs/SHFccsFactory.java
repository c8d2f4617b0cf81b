/*
 * Tells the FccsFactory base that it serves City.SH, and has createSiteModel build a new
 * SHFccsModel on each call.
 */
package com.syrolor.ihos.web.sh.fccs;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fccs.FccsFactory;
import com.syrolor.ihos.web.fccs.FccsModel;

public class SHFccsFactory extends FccsFactory {

	@Override
	public City getCity() {
		return City.SH;
	}

	@Override
	public FccsModel createSiteModel() {
		return new SHFccsModel();
	}

}
