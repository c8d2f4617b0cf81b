/*
 * Binds the Beijing city to the sofang site by returning City.BJ and creating a BJSFModel for it.
 */
package com.syrolor.ihos.web.bj.soufang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.soufang.SFFactory;
import com.syrolor.ihos.web.soufang.SFSiteModel;

public class BJSFFactory extends SFFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public SFSiteModel createSiteModel() {
		return new BJSFModel();
	}

}
