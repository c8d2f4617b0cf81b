/*
 * Beijing settings for the EDeng site; unlike the other models it overrides getProvince, which
 * returns null, and it defines no default community.
 */
package com.syrolor.ihos.web.bj.edeng;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.edeng.EDengModel;

public class BJEDengModel extends EDengModel {

	public String getUrl() {
		return "http://beijing.edeng.cn/";
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return "2";
	}

	public Town getDefaultTown() {
		return new Town("10", "朝阳", getCity());
	}
	
	/**
	 * The last argument, "10", matches the first argument of the default town.
	 */
	public Plate getDefaultPlate() {
		return new Plate("706", "团结湖", "10");
	}
	
	public Community getDefaultCommunity(){
		return null;
	}
	
}
