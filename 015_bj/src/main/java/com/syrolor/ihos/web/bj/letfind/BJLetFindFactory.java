/*
 * Ties the LetFind site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJLetFindModel.
 */
package com.syrolor.ihos.web.bj.letfind;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.letfind.LetFindFactory;
import com.syrolor.ihos.web.letfind.LetFindModel;

public class BJLetFindFactory extends LetFindFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public LetFindModel createSiteModel() {
		return new BJLetFindModel();
	}

}
