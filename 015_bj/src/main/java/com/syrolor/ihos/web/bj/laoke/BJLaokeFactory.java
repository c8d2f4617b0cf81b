/*
 * Ties the Laoke site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJLaokeModel.
 */
package com.syrolor.ihos.web.bj.laoke;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.laoke.LaokeFactory;
import com.syrolor.ihos.web.laoke.LaokeModel;

public class BJLaokeFactory extends LaokeFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public LaokeModel createSiteModel() {
		return new BJLaokeModel();
	}

}
