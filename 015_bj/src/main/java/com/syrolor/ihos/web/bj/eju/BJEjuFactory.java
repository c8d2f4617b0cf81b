/*
 * Pairs City.BJ with the eju factory, and createSiteModel builds a new BJEjuModel on each call.
 */
package com.syrolor.ihos.web.bj.eju;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.eju.EjuFactory;
import com.syrolor.ihos.web.eju.EjuModel;

public class BJEjuFactory extends EjuFactory {

	public City getCity() {
		return City.BJ;
	}

	public EjuModel createSiteModel() {
		return new BJEjuModel();
	}
}
