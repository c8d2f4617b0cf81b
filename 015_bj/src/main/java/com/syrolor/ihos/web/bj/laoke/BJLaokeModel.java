/*
 * Supplies fixed Beijing settings for the Laoke site: address, a twelve-digit city code, a city
 * name, and a default town and plate.
 */
package com.syrolor.ihos.web.bj.laoke;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.laoke.LaokeModel;

public class BJLaokeModel extends LaokeModel {
	
	public String getUrl() {
		return "http://beijing.laoke.com/";
	}

	public String getCity() {
		return "101100000000";
	}

	public String getCityName() {
		return "beijing";
	}

	public Town getDefaultTown() {
		return new Town("101100101000", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		// The third argument equals the default town's id.
		return new Plate("101100101102", "朝阳公园/团结湖", "101100101000");
	}
	
	public Community getDefaultCommunity() {
		// No default community exists here; this returns null.
		return null;
	}

}
