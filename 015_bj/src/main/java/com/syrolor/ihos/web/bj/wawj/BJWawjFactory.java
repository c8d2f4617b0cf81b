/*
 * Ties the Beijing city value to a factory whose createSiteModel builds a BJWawjModel.
 */
package com.syrolor.ihos.web.bj.wawj;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.wawj.WawjFactory;

public class BJWawjFactory extends WawjFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public BJWawjModel createSiteModel() {
		return new BJWawjModel();
	}

}
