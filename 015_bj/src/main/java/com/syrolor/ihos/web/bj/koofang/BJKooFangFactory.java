/*
 * Ties the KooFang site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJKooFangModel.
 */
package com.syrolor.ihos.web.bj.koofang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.koofang.KooFangFactory;
import com.syrolor.ihos.web.koofang.KooFangModel;

public class BJKooFangFactory extends KooFangFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public KooFangModel createSiteModel() {
		return new BJKooFangModel();
	}

}
