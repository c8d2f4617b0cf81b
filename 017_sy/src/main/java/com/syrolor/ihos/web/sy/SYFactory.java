/*
 * Supplies the Shenyang city constant for the generic city factory contract; its engine-data hook
 * does no work here.
 */
package com.syrolor.ihos.web.sy;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ICityFactory;

/**
 * 沈阳工厂
 */
public class SYFactory implements ICityFactory {

	@Override
	public City getCity() {
		return City.SY;
	}

	@Override
	public void loadEngineData() throws Exception {
	}

}
