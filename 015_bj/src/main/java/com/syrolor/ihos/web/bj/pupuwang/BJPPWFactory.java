/*
 * Binds PPWFactory to City.BJ, and createSiteModel supplies a new BJPPWModel typed only as
 * SiteModel.
 */
package com.syrolor.ihos.web.bj.pupuwang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.web.pupuwang.PPWFactory;

public class BJPPWFactory extends PPWFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	/**
	 * The method declares Exception to match its signature, but this body throws nothing.
	 */
	@Override
	public SiteModel createSiteModel() throws Exception {
		return new BJPPWModel();
	}

}
