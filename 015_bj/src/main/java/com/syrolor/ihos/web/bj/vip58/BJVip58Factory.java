/*
 * Ties City.BJ to this factory and returns a new BJVip58Model each time createSiteModel is called.
 */
package com.syrolor.ihos.web.bj.vip58;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.vip58.Vip58Factory;
import com.syrolor.ihos.web.vip58.Vip58SiteModel;

public class BJVip58Factory extends Vip58Factory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public Vip58SiteModel createSiteModel() {
		return new BJVip58Model();
	}

}
