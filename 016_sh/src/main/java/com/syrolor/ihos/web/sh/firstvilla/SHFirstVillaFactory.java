/*
 * Tells the FirstVillaFactory base that it serves City.SH, and builds a new SHFirstVillaModel
 * whenever createSiteModel is called.
 */
package com.syrolor.ihos.web.sh.firstvilla;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.firstvilla.FirstVillaFactory;
import com.syrolor.ihos.web.firstvilla.FirstVillaModel;

public class SHFirstVillaFactory extends FirstVillaFactory {

	@Override
	public City getCity() {
		return City.SH;
	}

	@Override
	public FirstVillaModel createSiteModel() {
		return new SHFirstVillaModel();
	}

}
