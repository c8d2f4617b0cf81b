/*
 * Binds the Anjuke publishing factory to Shenyang. It returns the city constant, and each call to
 * createSiteModel returns a new Shenyang site model.
 */
package com.syrolor.ihos.web.sy.anjuke;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.anjuke.AJKFactory;
import com.syrolor.ihos.web.anjuke.AJKSiteModel;

/**
 * 沈阳安居客工厂
 */
public class SYAJKFactory extends AJKFactory {

	@Override
	public City getCity() {
		return City.SY;
	}

	@Override
	public AJKSiteModel createSiteModel() {
		return new SYAJKModel();
	}

}
