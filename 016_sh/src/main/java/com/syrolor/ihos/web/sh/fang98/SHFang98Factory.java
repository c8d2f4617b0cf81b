/*
 * Tells the Fang98Factory base that it serves City.SH, and returns a new SHFang98Model from every
 * createSiteModel call.
 */
package com.syrolor.ihos.web.sh.fang98;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fang98.Fang98Factory;
import com.syrolor.ihos.web.fang98.Fang98Model;

public class SHFang98Factory extends Fang98Factory {

	public City getCity() {
		return City.SH;
	}

	@Override
	public Fang98Model createSiteModel() {
		return new SHFang98Model();
	}

}
