/*
 * Fixed Beijing settings for the qd8 site: its URL, the city code "6", and a default town and
 * plate. There is no default community.
 */
package com.syrolor.ihos.web.bj.qd8;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.qd8.QD8Model;

public class BJQD8Model extends QD8Model {

	@Override
	public String getUrl() {
		return "http://beijing.qd8.com.cn";
	}

	@Override
	public String getCity() {
		return "6";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("17", "朝阳", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The last argument "17" repeats the default town's id.
		return new Plate("1084", "团结湖", "17");
	}

	/**
	 * This site has no default community, so callers get null here.
	 */
	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
