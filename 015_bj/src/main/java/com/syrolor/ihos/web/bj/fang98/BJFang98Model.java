/*
 * Beijing values for the fang98 site: city code "207", a default town and an image host. It has no
 * default plate or community and does not override getUrl.
 */
package com.syrolor.ihos.web.bj.fang98;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fang98.Fang98Model;

public class BJFang98Model extends Fang98Model {

	@Override
	public String getCity() {
		return "207";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("369", "朝阳", getCity());
	}
	
	@Override
	public String getImageHost() {
		return "http://images02.example";
	}

	public Plate getDefaultPlate() {
		return null;
	}

	public Community getDefaultCommunity() {
		return null;
	}

}
