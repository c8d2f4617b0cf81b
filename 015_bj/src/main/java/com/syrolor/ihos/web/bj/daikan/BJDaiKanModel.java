/*
 * Fixed Beijing settings for the DaiKan site: base address, city code "1", and a default town,
 * plate and community that refer to one another.
 */
package com.syrolor.ihos.web.bj.daikan;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.daikan.DaiKanModel;

public class BJDaiKanModel extends DaiKanModel {

	public String getUrl() {
		return "http://bj.daikan.cn/";
	}

	public String getCity() {
		return "1";
	}

	public Town getDefaultTown() {
		return new Town("48", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("911", "国贸", "48");
	}

	/**
	 * Links to plate "911" and town "48" through its fifth and sixth arguments, and is the only
	 * community here with a non-empty fourth argument.
	 */
	@Override
	public Community getDefaultCommunity() {
		return new Community("1959", "建外soho", "东三环中路39号", "2003", "911", "48",
				getCity());
	}

}
