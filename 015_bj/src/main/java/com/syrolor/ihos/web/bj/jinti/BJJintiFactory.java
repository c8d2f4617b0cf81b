/*
 * Ties the Jinti site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJJintiModel.
 */
package com.syrolor.ihos.web.bj.jinti;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.jinti.JintiFactory;
import com.syrolor.ihos.web.jinti.JintiModel;

public class BJJintiFactory extends JintiFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public JintiModel createSiteModel() {
		return new BJJintiModel();
	}

}
