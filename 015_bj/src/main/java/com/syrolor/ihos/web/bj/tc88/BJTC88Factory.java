/*
 * Ties City.BJ to this factory and returns a new BJTC88Model from each createSiteModel call.
 */
package com.syrolor.ihos.web.bj.tc88;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.tc88.TC88Factory;
import com.syrolor.ihos.web.tc88.TC88Model;

public class BJTC88Factory extends TC88Factory{

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public TC88Model createSiteModel() {
		return new BJTC88Model();
	}

}
