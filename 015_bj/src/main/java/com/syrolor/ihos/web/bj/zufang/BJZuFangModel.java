/*
 * Gives one site's root URL, its city code and a default town and plate. It returns null for the
 * default community.
 */
package com.syrolor.ihos.web.bj.zufang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.zufang.ZuFangModel;

public class BJZuFangModel extends ZuFangModel {

	public String getUrl() {
		return "http://bj.zufang.com/";
	}

	public String getCity() {
		return "10";
	}

	public Town getDefaultTown() {
		return new Town("41", "朝阳", getCity());
	}

	/**
	 * The parent id "41" must stay equal to the default town's id, or the plate will point at a
	 * different town.
	 */
	public Plate getDefaultPlate() {
		return new Plate("74", "团结湖", "41");
	}

	public Community getDefaultCommunity() {
		return null;
	}

}
