/*
 * Binds QD8Factory to City.BJ, and each createSiteModel call returns a new BJQD8Model with this
 * site's Beijing settings.
 */
package com.syrolor.ihos.web.bj.qd8;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.qd8.QD8Factory;
import com.syrolor.ihos.web.qd8.QD8Model;

public class BJQD8Factory extends QD8Factory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public QD8Model createSiteModel() {
		return new BJQD8Model();
	}

}
