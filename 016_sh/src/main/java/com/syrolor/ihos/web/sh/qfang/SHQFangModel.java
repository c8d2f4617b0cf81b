/*
 * Gives the base site model this city's site address, a city code, and a fixed default town, plate
 * and community built from hard-coded ids and names.
 */
package com.syrolor.ihos.web.sh.qfang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.qfang.QFangModel;

public class SHQFangModel extends QFangModel {

	public String getUrl() {
		return "http://shanghai.qfang.com/";
	}

	public String getCity() {
		return "SHANGHAI";
	}

	public Town getDefaultTown() {
		return new Town("EBFE4A83DD5B6AA9E040A8C02B00713C", "浦东", getCity());
	}

	/**
	 * The plate's third argument repeats the default town's id, and the community repeats both the
	 * plate id and the town id, so changing one id means changing it in every place.
	 */
	public Plate getDefaultPlate() {
		return new Plate("EBFE4A83DD736AA9E040A8C02B00713C", "金桥", "EBFE4A83DD5B6AA9E040A8C02B00713C");
	}
	
	public Community getDefaultCommunity() {
		return new Community("10001", "金葵新城", "金葵路945弄,金葵路1115弄", 
				"2012", "EBFE4A83DD736AA9E040A8C02B00713C", "EBFE4A83DD5B6AA9E040A8C02B00713C", getCity());
	}
}
