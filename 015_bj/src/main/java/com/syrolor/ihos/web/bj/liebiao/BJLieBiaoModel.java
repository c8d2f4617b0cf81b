/*
 * Fixed Beijing settings for the liebiao site: its base URL, the site's own city code "1", and a
 * default town and plate. The plate's last argument "6" repeats the town's first argument, which
 * ties the two together.
 */
package com.syrolor.ihos.web.bj.liebiao;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.liebiao.LieBiaoModel;

public class BJLieBiaoModel extends LieBiaoModel {

	@Override
	public String getUrl() {
		return "http://beijing.liebiao.com";
	}

	@Override
	public String getCity() {
		return "1";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("6", "朝阳", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("3597", "团结湖", "6");
	}

	@Override
	public Community getDefaultCommunity() {
		// This site has no default community, so callers get null here.
		return null;
	}
}
