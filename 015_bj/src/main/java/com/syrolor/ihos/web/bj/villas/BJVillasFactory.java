/*
 * Ties City.BJ to this factory and returns a new BJVillasModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.bj.villas;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.villas.VillasFactory;
import com.syrolor.ihos.web.villas.VillasModel;

public class BJVillasFactory extends VillasFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public VillasModel createSiteModel() {
		return new BJVillasModel();
	}

}
