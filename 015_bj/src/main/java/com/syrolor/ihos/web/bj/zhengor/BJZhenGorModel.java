/*
 * Gives one site's root URL and city code, plus a default town, plate and community that are
 * linked by shared ids.
 */
package com.syrolor.ihos.web.bj.zhengor;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.zhengor.ZhenGorModel;

public class BJZhenGorModel extends ZhenGorModel {

	public String getUrl() {
		return "http://www.zhengor.com/";
	}

	public String getCity() {
		return "110000";
	}

	public Town getDefaultTown() {
		return new Town("1", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("49", "团结湖", "1");
	}

	/**
	 * The arguments "49" and "1" match the default plate and town ids, and the last one is the
	 * city code, so these defaults must change together.
	 */
	public Community getDefaultCommunity() {
		return new Community("4611", "团结湖东里", "朝阳姚家园路与团结湖路路口以东", "1993", "49", "1", getCity());
	}

}
