/*
 * Ties the Beijing city value to a factory whose createSiteModel returns a BJYes515Model, typed as
 * its base model.
 */
package com.syrolor.ihos.web.bj.yes515;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.yes515.Yes515Factory;
import com.syrolor.ihos.web.yes515.Yes515Model;

public class BJYes515Factory extends Yes515Factory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public Yes515Model createSiteModel() {
		return new BJYes515Model();
	}
}
