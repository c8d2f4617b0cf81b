/*
 * Ties City.BJ to this factory and returns a fresh BJSWModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.bj.souwoo;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.souwoo.SWFactory;
import com.syrolor.ihos.web.souwoo.SWModel;

public class BJSWFactory extends SWFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public SWModel createSiteModel() {
		return new BJSWModel();
	}
}
