/*
 * Gives the sofang site's Beijing settings: base URL, province and city codes, and a default town,
 * plate and community.
 */
package com.syrolor.ihos.web.bj.soufang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.soufang.SFSiteModel;

public class BJSFModel extends SFSiteModel {

	@Override
	public String getUrl() {
		return "http://bj.sofang.com/";
	}

	@Override
	public String getProvince() {
		return "1";
	}

	@Override
	public String getCity() {
		return "1";
	}

	@Override
	public Town getDefaultTown() {
		// 朝阳
		return new Town("5", "朝阳", getCity());
	}

	/**
	 * The third argument "5" matches the default town's id, tying this plate to that town.
	 */
	@Override
	public Plate getDefaultPlate() {
		// 团结湖
		return new Plate("101", "团结湖", "5");
	}

	/**
	 * Reuses plate id "101" and town id "5" from the defaults above plus the city code, so the
	 * three defaults form one chain.
	 */
	@Override
	public Community getDefaultCommunity() {
		return new Community("327994", "农展南里", "朝阳农展馆南路，长虹桥以东约200米路北",
				"", "101", "5", getCity());
	}
	
}
