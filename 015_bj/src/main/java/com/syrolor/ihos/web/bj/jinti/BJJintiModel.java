/*
 * Supplies fixed Beijing settings for the Jinti site: its address, province and city codes, and a
 * default town and plate linked by the town id.
 */
package com.syrolor.ihos.web.bj.jinti;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.jinti.JintiModel;

public class BJJintiModel extends JintiModel {
	
	public String getUrl() {
		return "http://beijing.jinti.com/";
	}

	public String getProvince() {
		return "1";
	}

	public String getCity() {
		return "440";
	}

	public Town getDefaultTown() {
		return new Town("707", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		// The third argument is the default town's id, placing this plate under it.
		return new Plate("1494", "团结湖", "707");
	}
	
	public Community getDefaultCommunity() {
		// No default community exists here; this returns null.
		return null;
	}

}
