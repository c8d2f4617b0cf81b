/*
 * Supplies City.BJ and a new BJEJModel to the eeju factory; createSiteModel declares throws
 * Exception.
 */
package com.syrolor.ihos.web.bj.eeju;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.eeju.EJFactory;
import com.syrolor.ihos.web.eeju.EJSiteModel;

public class BJEJFactory extends EJFactory {

	public City getCity() {
		return City.BJ;
	}
	
	public EJSiteModel createSiteModel() throws Exception {
		return new BJEJModel();
	}

}
