/*
 * Gives one site's login, registration and root URLs, its city code and a default town and plate.
 * It has no default community.
 */
package com.syrolor.ihos.web.bj.yes515;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.yes515.Yes515Model;

public class BJYes515Model extends Yes515Model {

	public String getLoginUrl() {
		return "http://bj.yes515.com/tologin.html";
	}

	public String getRegisterUrl() {
		return "http://bj.yes515.com/reg_jjr.html";
	}

	public String getUrl() {
		return "http://bj.yes515.com/";
	}

	public String getCity() {
		return "1";
	}

	/**
	 * The town takes its city code from getCity, so changing that code also changes the default
	 * town.
	 */
	public Town getDefaultTown() {
		return new Town("2", "朝阳", getCity());
	}

	/**
	 * The third argument "2" equals the default town's id, which links this plate to that town.
	 */
	public Plate getDefaultPlate() {
		return new Plate("472", "团结湖", "2");
	}

	public Community getDefaultCommunity() {
		return null;
	}

}
