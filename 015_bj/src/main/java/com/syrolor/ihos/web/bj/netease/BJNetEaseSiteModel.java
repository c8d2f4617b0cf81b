package com.syrolor.ihos.web.bj.netease;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.netease.NetEaseSiteModel;

/**
 * Beijing settings for the NetEase listing site: a base URL, the site's city code "010", and a
 * default town, plate and community.
 */
public class BJNetEaseSiteModel extends NetEaseSiteModel {

	@Override
	public String getUrl() {
		return "http://esf.house.163.com/bj";
	}

	@Override
	public String getCity() {
		return "010";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("8", "通州", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The last argument "8" matches the id of the default town.
		return new Plate("183", "果园", "8");
	}

	@Override
	public Community getDefaultCommunity() {
		// The third argument is a semicolon-separated string that is passed on unchanged, and
		// "183" and "8" point back to the default plate and town.
		return new Community("21268", "翠屏北里", "通州北苑环岛东南1公里;iHos;116.651679,39.8959350", "2003", "183", "8",
				getCity());
	}
}
