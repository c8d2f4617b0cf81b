/*
 * Pairs City.SY with a vip site model whose defaults are fixed values.
 */
package com.syrolor.ihos.web.sy.vip58;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.vip58.Vip58Factory;
import com.syrolor.ihos.web.vip58.Vip58SiteModel;

/**
 * 沈阳vip58工厂类
 * 
 */
public class SYVip58Factory extends Vip58Factory {

	public City getCity() {
		return City.SY;
	}

	/**
	 * Builds a new model on every call; nothing is cached here.
	 */
	@Override
	public Vip58SiteModel createSiteModel() {
		return new SYVip58Model();
	}

}
