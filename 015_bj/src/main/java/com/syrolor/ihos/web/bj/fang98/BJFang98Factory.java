/*
 * Pairs City.BJ with the fang98 factory, and createSiteModel returns a new BJFang98Model on each
 * call.
 */
package com.syrolor.ihos.web.bj.fang98;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fang98.Fang98Factory;
import com.syrolor.ihos.web.fang98.Fang98Model;

public class BJFang98Factory extends Fang98Factory {

	public City getCity() {
		return City.BJ;
	}

	public Fang98Model createSiteModel() {
		return new BJFang98Model();
	}
}
