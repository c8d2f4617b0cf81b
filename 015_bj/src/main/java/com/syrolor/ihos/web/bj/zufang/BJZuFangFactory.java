/*
 * Ties the Beijing city value to a factory whose createSiteModel returns a BJZuFangModel as its
 * base model.
 */
package com.syrolor.ihos.web.bj.zufang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.zufang.ZuFangFactory;
import com.syrolor.ihos.web.zufang.ZuFangModel;

public class BJZuFangFactory extends ZuFangFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public ZuFangModel createSiteModel() {
		return new BJZuFangModel();
	}

}
