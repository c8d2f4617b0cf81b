/*
 * Binds the EDeng publishing factory to Shenyang. It returns the city constant and a new Shenyang
 * EDeng model on each call.
 */
package com.syrolor.ihos.web.sy.edeng;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.edeng.EDengFactory;
import com.syrolor.ihos.web.edeng.EDengModel;

/**
 * 沈阳E登工厂
 */
public class SYEDengFactory extends EDengFactory {

	@Override
	public City getCity() {
		return City.SY;
	}

	@Override
	public EDengModel createSiteModel() {
		return new SYEDengModel();
	}

}
