/*
 * Fills in fixed settings for Fang98Model: a city code, an image host and a default town. No
 * default plate or community is given.
 */
package com.syrolor.ihos.web.sh.fang98;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fang98.Fang98Model;

public class SHFang98Model extends Fang98Model {

	@Override
	public String getCity() {
		return "208";
	}

	@Override
	public Town getDefaultTown() {
		// Passes the city code from getCity(), so the town is tied to "208".
		return new Town("379", "浦东", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// Returns null, so this model offers no default plate. The default community is also null.
		return null;
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}
	@Override
	public String getImageHost(){
		return "http://imgsh02.images.example";
	}


}
