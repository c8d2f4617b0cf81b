/*
 * Binds the Baixing publishing factory to Shenyang. It returns the city constant and a new
 * Shenyang Baixing site model on each call.
 */
package com.syrolor.ihos.web.sy.baixing;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.baixing.BXFactory;
import com.syrolor.ihos.web.baixing.BXSiteModel;

/**
 * 沈阳百姓网工厂
 */
public class SYBXFactory extends BXFactory {

	@Override
	public City getCity() {
		return City.SY;
	}

	@Override
	public BXSiteModel createSiteModel() {
		return new SYBXSiteModel();
	}

}
