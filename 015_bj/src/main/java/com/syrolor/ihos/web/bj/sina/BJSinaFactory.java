/*
 * Binds SinaFactory to City.BJ, and each createSiteModel call returns a new BJSinaModel with this
 * site's Beijing settings.
 */
package com.syrolor.ihos.web.bj.sina;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.sina.SinaFactory;
import com.syrolor.ihos.web.sina.SinaModel;

public class BJSinaFactory extends SinaFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public SinaModel createSiteModel() {
		return new BJSinaModel();
	}

}
