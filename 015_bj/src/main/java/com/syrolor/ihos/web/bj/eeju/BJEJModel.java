/*
 * Beijing settings for the eeju site, with city code "BJ" and a default town, plate and community.
 */
package com.syrolor.ihos.web.bj.eeju;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.eeju.EJSiteModel;

public class BJEJModel extends EJSiteModel {

	public String getUrl() {
		return "http://bj.eeju.com/";
	}

	public String getCity() {
		return "BJ";
	}

	/**
	 * The same Chinese name serves as both the first and second argument for the town and the
	 * plate, and the plate's third argument matches the town's first.
	 */
	public Town getDefaultTown() {
		return new Town("朝阳", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("团结湖", "团结湖", "朝阳");
	}

	public Community getDefaultCommunity() {
		return new Community("13704", "团结湖北里", "团结湖北里", "", "团结湖", "朝阳", getCity());
	}

}
