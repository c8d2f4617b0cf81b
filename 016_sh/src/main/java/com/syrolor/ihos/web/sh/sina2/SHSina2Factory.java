/*
 * Ties City.SH to the base factory; its createSiteModel override returns a new SHSina2Model on
 * each call.
 */
package com.syrolor.ihos.web.sh.sina2;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.sina2.Sina2Factory;
import com.syrolor.ihos.web.sina2.Sina2Model;

public class SHSina2Factory extends Sina2Factory {

	public City getCity() {
		return City.SH;
	}

	@Override
	public Sina2Model createSiteModel() {
		return new SHSina2Model();
	}

}
