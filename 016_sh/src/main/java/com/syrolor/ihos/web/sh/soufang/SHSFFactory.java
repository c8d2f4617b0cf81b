/*
 * Ties City.SH to the base factory; its createSiteModel override returns a new SHSFModel on each
 * call.
 */
package com.syrolor.ihos.web.sh.soufang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.soufang.SFFactory;
import com.syrolor.ihos.web.soufang.SFSiteModel;

public class SHSFFactory extends SFFactory {

	public City getCity() {
		return City.SH;
	}

	@Override
	public SFSiteModel createSiteModel() {
		return new SHSFModel();
	}

}
