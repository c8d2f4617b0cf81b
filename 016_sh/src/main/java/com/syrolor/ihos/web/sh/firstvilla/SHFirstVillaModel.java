/*
 * Fills in fixed settings for FirstVillaModel. Here the ids are text keys rather than numbers: the
 * town id is the same as its name.
 */
package com.syrolor.ihos.web.sh.firstvilla;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.firstvilla.FirstVillaModel;

public class SHFirstVillaModel extends FirstVillaModel {

	@Override
	public String getUrl() {
		return "http://www.firstvilla.com.cn/";
	}

	@Override
	public String getCity() {
		return "上海";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("闵行区","闵行区",getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The id joins a key string and the plate name with a comma. Its parent is the town id,
		// which here is the town name.
		return new Plate("96295dfd-3c85-16b0-4ecb-4b3bfc90d2a7,颛桥板块",
				"颛桥板块", "闵行区");
	}

	@Override
	public Community getDefaultCommunity() {
		// Uses the six-argument constructor without getCity(). It repeats the full comma-joined
		// plate id, so this copy must change along with the plate.
		return new Community("bdc0a413-b8dd-9b4f-7d6f-4bf64833e734", "湖山在望花园",
				"上海市闵行区都市路2566弄", "2006", "96295dfd-3c85-16b0-4ecb-4b3bfc90d2a7,颛桥板块",
				"闵行区");
	}

}
