/*
 * Tells the FL168Factory base that it serves City.SH, and returns a new SHFL168Model each time
 * createSiteModel is called.
 */
package com.syrolor.ihos.web.sh.fenlei168;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fenlei168.FL168Factory;
import com.syrolor.ihos.web.fenlei168.FL168Model;

public class SHFL168Factory extends FL168Factory {

	public City getCity() {
		return City.SH;
	}


	@Override
	public FL168Model createSiteModel() {
		return new SHFL168Model();
	}


}
