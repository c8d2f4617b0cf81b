/*
 * Ties City.BJ to this factory and returns a new BJTC58Model each time createSiteModel is called.
 */
package com.syrolor.ihos.web.bj.tongcheng58;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.tongcheng58.TC58Factory;
import com.syrolor.ihos.web.tongcheng58.TC58SiteModel;

public class BJTC58Factory extends TC58Factory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public TC58SiteModel createSiteModel() {
		return new BJTC58Model();
	}
}
