/*
 * Binds the Beijing city constant to the ChineseOffice factory and builds a new
 * BJChineseOfficeModel on every createSiteModel call.
 */
package com.syrolor.ihos.web.bj.chineseoffice;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.chineseoffice.ChineseOfficeFactory;
import com.syrolor.ihos.web.chineseoffice.ChineseOfficeModel;

public class BJChineseOfficeFactory extends ChineseOfficeFactory {

	public City getCity() {
		return City.BJ;
	}

	public ChineseOfficeModel createSiteModel() {
		return new BJChineseOfficeModel();
	}
}
