/*
 * Fills in fixed settings for GJSiteModel: the URL, city "sh", and linked default town, plate and
 * community. Shopping-area lookups go through the static table in SHGJVipModel, so both site
 * models share one mapping.
 */
package com.syrolor.ihos.web.sh.ganji;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.ganji.GJSiteModel;
import com.syrolor.ihos.web.sh.ganjivip.SHGJVipModel;

public class SHGJModel extends GJSiteModel {

	@Override
	public String getUrl() {
		return "http://sh.ganji.com";
	}

	@Override
	public String getCity() {
		return "sh";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("194", "长宁", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("6013", "北新泾", "194");
	}

	@Override
	public Community getDefaultCommunity() {
		// The address text carries extra data after ";iHos;" and the year is left empty. The ids
		// "6013" and "194" match the default plate and town.
		return new Community("10000", "太和名邸",
				"北虹路1185弄;iHos;b121.382451,31.219803", "",
				"6013", "194", getCity());
	}

	@Override
	public String getShopping(String plateId) {
		// Uses the lookup table in SHGJVipModel. For example, getShopping("6013") finds no
		// matching key and falls back to the default code.
		return SHGJVipModel.getGJShopping(plateId);
	}
}
