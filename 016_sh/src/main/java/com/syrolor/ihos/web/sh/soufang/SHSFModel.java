/*
 * Gives the base model this city's site address, numeric province and city codes, and a default
 * town, plate and community keyed by numeric ids.
 */
package com.syrolor.ihos.web.sh.soufang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.soufang.SFSiteModel;

public class SHSFModel extends SFSiteModel {

	public String getUrl() {
		return "http://sh.sofang.com/";
	}
	
	public String getProvince() {
		return "3";
	}

	public String getCity() {
		return "332";
	}
	
	public Town getDefaultTown() {
		return new Town("2992", "浦东", getCity());
	}
	
	public Plate getDefaultPlate() {
		return new Plate("4835", "碧云", "2992");
	}
	
	/**
	 * The build year is left empty, and the plate and town ids passed here must match the defaults
	 * above.
	 */
	public Community getDefaultCommunity() {
		return new Community("318641", "晓园", "浦东红枫路358弄", 
				"", "4835", "2992", getCity());
	}
}
