/*
 * Supplies fixed Beijing settings for the 500ju site: address, city code, and a default town,
 * plate and community linked by their ids.
 */
package com.syrolor.ihos.web.bj.ju500;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.ju500.Ju500Model;

public class BJJu500Model extends Ju500Model {
	
	public String getUrl() {
		return "http://beijing.500ju.com/";
	}

	public String getCity() {
		return "22";
	}

	public Town getDefaultTown() {
		return new Town("129", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("1205", "团结湖", "129");
	}
	
	public Community getDefaultCommunity() {
		// The last three arguments match the plate id, town id and getCity() above.
		return new Community("38229", "团结湖北口", "朝阳区团结湖北口", "", "1205", "129", getCity());
	}

}
