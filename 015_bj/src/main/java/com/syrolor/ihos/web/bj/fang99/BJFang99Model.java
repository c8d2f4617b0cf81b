/*
 * Beijing settings for the 99fang site, whose city code is the Chinese city name itself. The town
 * and plate reuse their names as identifiers, and there is no default community.
 */
package com.syrolor.ihos.web.bj.fang99;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fang99.Fang99Model;

public class BJFang99Model extends Fang99Model {

	public String getUrl() {
		return "http://www.99fang.com/bj/";
	}

	public String getCity() {
		return "北京";
	}

	public Town getDefaultTown() {
		return new Town("朝阳", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("团结湖", "团结湖", "朝阳");
	}

	public Community getDefaultCommunity() {
		return null;
	}

}
