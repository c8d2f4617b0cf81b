/*
 * Ties City.BJ to this factory and returns a new BJToFunModel each time createSiteModel is called.
 */
package com.syrolor.ihos.web.bj.tofun;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.tofun.ToFunFactory;
import com.syrolor.ihos.web.tofun.ToFunModel;

public class BJToFunFactory extends ToFunFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public ToFunModel createSiteModel() {
		return new BJToFunModel();
	}

}
