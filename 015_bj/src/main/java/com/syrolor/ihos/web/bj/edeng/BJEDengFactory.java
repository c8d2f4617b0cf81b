/*
 * Pairs City.BJ with the EDeng factory, and createSiteModel returns a new BJEDengModel on each
 * call.
 */
package com.syrolor.ihos.web.bj.edeng;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.edeng.EDengFactory;
import com.syrolor.ihos.web.edeng.EDengModel;

public class BJEDengFactory extends EDengFactory {

	public City getCity() {
		return City.BJ;
	}

	public EDengModel createSiteModel() {
		return new BJEDengModel();
	}
}
