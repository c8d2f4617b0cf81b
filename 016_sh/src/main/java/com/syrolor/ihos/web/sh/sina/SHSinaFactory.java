/*
 * Ties City.SH to the base factory; its createSiteModel override returns a new SHSinaModel on each
 * call.
 */
package com.syrolor.ihos.web.sh.sina;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.sina.SinaFactory;
import com.syrolor.ihos.web.sina.SinaModel;

public class SHSinaFactory extends SinaFactory {

	public City getCity() {
		return City.SH;
	}

	@Override
	public SinaModel createSiteModel() {
		return new SHSinaModel();
	}

}
