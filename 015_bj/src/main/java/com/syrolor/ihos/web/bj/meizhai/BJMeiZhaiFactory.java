/*
 * Binds MeiZhaiFactory to City.BJ; the city is the only thing this class overrides.
 */
package com.syrolor.ihos.web.bj.meizhai;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.meizhai.MeiZhaiFactory;

public class BJMeiZhaiFactory extends MeiZhaiFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

}
