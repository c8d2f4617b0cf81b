/*
 * Ties the 500ju site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJJu500Model.
 */
package com.syrolor.ihos.web.bj.ju500;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ju500.Ju500Factory;
import com.syrolor.ihos.web.ju500.Ju500Model;

public class BJJu500Factory extends Ju500Factory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public Ju500Model createSiteModel() {
		return new BJJu500Model();
	}

}
