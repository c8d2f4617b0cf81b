/*
 * Supplies fixed Beijing settings for the ChineseOffice site: its base address, the city code "1",
 * and a default town, plate and community.
 */
package com.syrolor.ihos.web.bj.chineseoffice;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.chineseoffice.ChineseOfficeModel;

public class BJChineseOfficeModel extends ChineseOfficeModel {

	public String getUrl() {
		return "http://beijing.chineseoffice.com.cn/";
	}

	public String getCity() {
		return "1";
	}

	public Town getDefaultTown() {
		return new Town("2", "朝阳", getCity());
	}

	/**
	 * The last argument, "2", matches the first argument of the default town, which ties the plate
	 * to that town.
	 */
	public Plate getDefaultPlate() {
		return new Plate("11", "CBD", "2");
	}

	/**
	 * The fifth and sixth arguments repeat the first arguments of the default plate and town, and
	 * the city comes from getCity().
	 */
	@Override
	public Community getDefaultCommunity() {
		return new Community("172705", "建外SOHO",
				"朝阳区建国门外大街4号（国贸中心对面）", "", "11", "2", getCity());
	}

}
