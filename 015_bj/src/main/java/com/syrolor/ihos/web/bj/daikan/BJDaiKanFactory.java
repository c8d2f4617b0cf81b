/*
 * Pairs City.BJ with the DaiKan factory, and createSiteModel builds a new BJDaiKanModel on each
 * call.
 */
package com.syrolor.ihos.web.bj.daikan;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.daikan.DaiKanFactory;
import com.syrolor.ihos.web.daikan.DaiKanModel;

public class BJDaiKanFactory extends DaiKanFactory {

	public City getCity() {
		return City.BJ;
	}

	public DaiKanModel createSiteModel() {
		return new BJDaiKanModel();
	}
}
