/*
 * Binds PingAnFactory to City.BJ, and each createSiteModel call returns a new BJPingAnModel with
 * this site's Beijing settings.
 */
package com.syrolor.ihos.web.bj.pingan;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.pingan.PingAnFactory;
import com.syrolor.ihos.web.pingan.PingAnModel;

public class BJPingAnFactory extends PingAnFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public PingAnModel createSiteModel() {
		return new BJPingAnModel();
	}

}
