/*
 * Gives one site's root URL and the city code "bj". It leaves the default town, plate and
 * community unset by returning null for each.
 */
package com.syrolor.ihos.web.bj.wawj;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.wawj.WawjModel;

public class BJWawjModel extends WawjModel {

	public String getUrl() {
		return "http://bj.5i5j.com/";
	}

	public String getCity() {
		return "bj";
	}

	public Town getDefaultTown() {
		return null;
	}

	public Plate getDefaultPlate() {
		return null;
	}

	public Community getDefaultCommunity() {
		return null;
	}

}
