/*
 * Binds the Beijing city to the SouFun site by returning City.BJ and creating a BJSouFunModel for
 * it.
 */
package com.syrolor.ihos.web.bj.soufun;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.soufun.SouFunFactory;
import com.syrolor.ihos.web.soufun.SouFunModel;

public class BJSouFunFactory extends SouFunFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}
	
	@Override
	public SouFunModel createSiteModel() {
		return new BJSouFunModel();
	}

}
