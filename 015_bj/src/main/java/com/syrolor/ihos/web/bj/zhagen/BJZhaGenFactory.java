/*
 * Ties the Beijing city value to a factory whose createSiteModel returns a BJZhaGenModel as its
 * base model.
 */
package com.syrolor.ihos.web.bj.zhagen;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.zhagen.ZhaGenFactory;
import com.syrolor.ihos.web.zhagen.ZhaGenModel;

public class BJZhaGenFactory extends ZhaGenFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public ZhaGenModel createSiteModel() {
		return new BJZhaGenModel();
	}

}
