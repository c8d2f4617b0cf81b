/*
 * Binds the FL168 factory to Shenyang. It returns the city constant and a new Shenyang FL168 model
 * on each call.
 */
package com.syrolor.ihos.web.sy.fenlei168;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fenlei168.FL168Factory;
import com.syrolor.ihos.web.fenlei168.FL168Model;

/**
 * 沈阳分类网工厂
 */
public class SYFL168Factory extends FL168Factory {

	@Override
	public City getCity() {
		return City.SY;
	}

	@Override
	public FL168Model createSiteModel() {
		return new SYFL168Model();
	}

}
