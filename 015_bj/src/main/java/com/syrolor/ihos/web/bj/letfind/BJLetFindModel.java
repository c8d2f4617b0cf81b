/*
 * Supplies fixed Beijing settings for the LetFind site: its address, city code and name, and a
 * default town only.
 */
package com.syrolor.ihos.web.bj.letfind;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.letfind.LetFindModel;

public class BJLetFindModel extends LetFindModel {
	
	public String getUrl() {
		return "http://bjsale.letfind.com.cn/";
	}

	public String getCity() {
		return "10";
	}

	public String getCityName() {
		return "北京";
	}

	public Town getDefaultTown() {
		return new Town("5", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		// Both the default plate and community return null.
		return null;
	}
	
	public Community getDefaultCommunity() {
		return null;
	}

}
