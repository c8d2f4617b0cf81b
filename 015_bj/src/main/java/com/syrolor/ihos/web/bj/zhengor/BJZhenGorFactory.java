/*
 * Ties the Beijing city value to a factory whose createSiteModel returns a BJZhenGorModel as its
 * base model type.
 */
package com.syrolor.ihos.web.bj.zhengor;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.zhengor.ZhenGorFactory;
import com.syrolor.ihos.web.zhengor.ZhenGorModel;

public class BJZhenGorFactory extends ZhenGorFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public ZhenGorModel createSiteModel() {
		return new BJZhenGorModel();
	}

}
