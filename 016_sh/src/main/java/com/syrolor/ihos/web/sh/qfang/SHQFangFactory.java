/*
 * Ties City.SH to the base factory; its createSiteModel override returns a new SHQFangModel on
 * each call.
 */
package com.syrolor.ihos.web.sh.qfang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.qfang.QFangFactory;
import com.syrolor.ihos.web.qfang.QFangModel;

public class SHQFangFactory extends QFangFactory {

	public City getCity() {
		return City.SH;
	}

	@Override
	public QFangModel createSiteModel() {
		return new SHQFangModel();
	}

}
