/*
 * Binds City.SH to this factory and has each createSiteModel call build a new SHFang057Model for
 * the Fang057Factory base.
 */
package com.syrolor.ihos.web.sh.fang057;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fang057.Fang057Factory;
import com.syrolor.ihos.web.fang057.Fang057Model;

public class SHFang057Factory extends Fang057Factory{

	@Override
	public City getCity() {
		return City.SH;
	}
	
	@Override
	public Fang057Model createSiteModel() {
		return new SHFang057Model();
	}


}
