/*
 * Supplies fixed site defaults: base URL, city code, a default town and plate, and no default
 * community.
 */
package com.syrolor.ihos.web.sy.tongcheng58;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.tongcheng58.TC58SiteModel;

/**
 * 沈阳58同城网站模型
 * 
 */
public class SYTC58Model extends TC58SiteModel {

	public String getUrl() {
		return "http://sy.58.com/";
	}

	public String getCity() {
		return "188";
	}

	public Town getDefaultTown() {
		// The town's parent code comes from getCity(), so the two stay in step.
		return new Town("191", "和平", getCity());
	}

	public Plate getDefaultPlate() {
		// Third argument equals the default town's id, tying this plate to that town.
		return new Plate("10875", "长白", "191");
	}

	public Community getDefaultCommunity() {
		return null;
	}

}
