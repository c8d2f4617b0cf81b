/*
 * Fixed Beijing settings for the pinganfang site: its URL, the site city code "478", and a chained
 * default town, plate and community.
 */
package com.syrolor.ihos.web.bj.pingan;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.pingan.PingAnModel;

public class BJPingAnModel extends PingAnModel {

	@Override
	public String getUrl() {
		return "http://www.pinganfang.com/";
	}

	@Override
	public String getCity() {
		return "478";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("531", "朝阳", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The plate's last argument "531" is the default town's id.
		return new Plate("532", "团结湖", "531");
	}

	@Override
	public Community getDefaultCommunity() {
		// The fifth and sixth arguments, "532" and "531", are the plate and town ids above, and
		// the city comes from getCity.
		return new Community("85874", "芳华苑", "南新园中路110号楼", "2000", "532", "531", getCity());
	}

}
