/*
 * Fixed Beijing settings for the mysupa site: its URL, a numeric city code, a short city name, and
 * a linked default town, plate and community.
 */
package com.syrolor.ihos.web.bj.mysupa;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.mysupa.MySupaSiteModel;

public class BJMySupaModel extends MySupaSiteModel {

	@Override
	public String getUrl() {
		return "http://bj.mysupa.com/";
	}

	@Override
	public String getCity() {
		return "10";
	}

	/**
	 * This is separate from getCity: "bj" is the short name and "10" is the code.
	 */
	@Override
	public String getCityName() {
		return "bj";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("1021", "朝阳区", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("1173", "团结湖", "1021");
	}

	@Override
	public Community getDefaultCommunity() {
		// The fifth and sixth arguments, "1173" and "1021", repeat the plate and town ids above,
		// and the last argument comes from getCity ("10").
		return new Community("89993", "团结湖北口", "朝阳区团结湖北口", "", "1173", "1021", getCity());
	}

}
