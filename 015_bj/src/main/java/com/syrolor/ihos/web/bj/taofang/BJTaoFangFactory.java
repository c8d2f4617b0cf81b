/*
 * Ties City.BJ to this factory and returns a new BJTaoFangModel each time createSiteModel is
 * called.
 */
package com.syrolor.ihos.web.bj.taofang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.taofang.TAOFFactory;
import com.syrolor.ihos.web.taofang.TAOFSiteModel;

public class BJTaoFangFactory extends TAOFFactory{

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public TAOFSiteModel createSiteModel() {
		return new BJTaoFangModel();
	}

}
