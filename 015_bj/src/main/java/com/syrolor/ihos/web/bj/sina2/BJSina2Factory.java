/*
 * Binds the Beijing city to the Sina2 site by returning City.BJ and creating a BJSina2Model for
 * it.
 */
package com.syrolor.ihos.web.bj.sina2;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.sina2.Sina2Factory;
import com.syrolor.ihos.web.sina2.Sina2Model;

public class BJSina2Factory extends Sina2Factory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public Sina2Model createSiteModel() {
		return new BJSina2Model();
	}
	
}
