/*
 * Ties City.SH to the base factory; its createSiteModel override returns a new SHSouFunModel on
 * each call.
 */
package com.syrolor.ihos.web.sh.soufun;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.soufun.SouFunFactory;
import com.syrolor.ihos.web.soufun.SouFunModel;

public class SHSouFunFactory extends SouFunFactory {

	public City getCity() {
		return City.SH;
	}

	@Override
	public SouFunModel createSiteModel() {
		return new SHSouFunModel();
	}

}
