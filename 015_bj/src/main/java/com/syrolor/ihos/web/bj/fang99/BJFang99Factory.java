/*
 * Pairs City.BJ with the fang99 factory, and createSiteModel builds a new BJFang99Model on each
 * call.
 */
package com.syrolor.ihos.web.bj.fang99;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fang99.Fang99Factory;
import com.syrolor.ihos.web.fang99.Fang99Model;

public class BJFang99Factory extends Fang99Factory {

	public City getCity() {
		return City.BJ;
	}

	public Fang99Model createSiteModel() {
		return new BJFang99Model();
	}
}
