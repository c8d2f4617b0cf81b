/*
 * Binds MySupaFactory to City.BJ, and each createSiteModel call returns a new BJMySupaModel with
 * this site's Beijing settings.
 */
package com.syrolor.ihos.web.bj.mysupa;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.mysupa.MySupaFactory;
import com.syrolor.ihos.web.mysupa.MySupaSiteModel;

public class BJMySupaFactory extends MySupaFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public MySupaSiteModel createSiteModel() {
		return new BJMySupaModel();
	}

}
