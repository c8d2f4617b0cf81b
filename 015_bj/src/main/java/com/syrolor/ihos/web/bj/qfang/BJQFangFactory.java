/*
 * Binds QFangFactory to City.BJ, and each createSiteModel call returns a new BJQFangModel with
 * this site's Beijing settings.
 */
package com.syrolor.ihos.web.bj.qfang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.qfang.QFangFactory;
import com.syrolor.ihos.web.qfang.QFangModel;

public class BJQFangFactory extends QFangFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public QFangModel createSiteModel() {
		return new BJQFangModel();
	}

}
