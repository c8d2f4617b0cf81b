/*
 * Ties City.BJ to this factory and returns a new BJTLFModel from createSiteModel. The method
 * declares Exception, but this body throws nothing.
 */
package com.syrolor.ihos.web.bj.tianlangfang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.tianlangfang.TLFFactory;
import com.syrolor.ihos.web.tianlangfang.TLFModel;

public class BJTLFFactory extends TLFFactory{

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public TLFModel createSiteModel() throws Exception {
		return new BJTLFModel();
	}

}
