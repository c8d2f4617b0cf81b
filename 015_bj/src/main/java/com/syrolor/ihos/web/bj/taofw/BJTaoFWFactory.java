/*
 * Ties City.BJ to this factory and returns a new BJTaoFWModel each time createSiteModel is called.
 */
package com.syrolor.ihos.web.bj.taofw;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.taofw.TaoFWFactory;
import com.syrolor.ihos.web.taofw.TaoFWModel;

public class BJTaoFWFactory extends TaoFWFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public TaoFWModel createSiteModel() {
		return new BJTaoFWModel();
	}

}
