/*
 * Binds NetEaseFactory to City.BJ, and each createSiteModel call builds a new BJNetEaseSiteModel
 * carrying this site's Beijing defaults.
 */
package com.syrolor.ihos.web.bj.netease;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.netease.NetEaseFactory;
import com.syrolor.ihos.web.netease.NetEaseSiteModel;

public class BJNetEaseFactory extends NetEaseFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public NetEaseSiteModel createSiteModel() {
		return new BJNetEaseSiteModel();
	}
}
