/*
 * Pairs City.SY with a site model whose defaults are fixed values.
 */
package com.syrolor.ihos.web.sy.tongcheng58;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.tongcheng58.TC58Factory;
import com.syrolor.ihos.web.tongcheng58.TC58SiteModel;

/**
 * 沈阳58同城工厂类
 * 
 */
public class SYTC58Factory extends TC58Factory {

	public City getCity() {
		return City.SY;
	}

	/**
	 * Builds a new model on every call; nothing is cached here.
	 */
	@Override
	public TC58SiteModel createSiteModel() {
		return new SYTC58Model();
	}

}
