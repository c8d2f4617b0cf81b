/*
 * Gives the EDeng base model Shenyang's address, its province and city codes, and a default town
 * and plate. It offers no default community.
 */
package com.syrolor.ihos.web.sy.edeng;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.edeng.EDengModel;

/**
 * 沈阳E登模型
 */
public class SYEDengModel extends EDengModel {

	@Override
	public String getUrl() {
		return "http://shenyang.edeng.cn/";
	}

	@Override
	public String getProvince() {
		return "149";
	}

	@Override
	public String getCity() {
		return "187";
	}

	@Override
	public Town getDefaultTown() {
		// The town takes its city from getCity, and the plate below names this town's id "5208" as
		// its parent.
		return new Town("5208", "沈河区", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("5219", "惠工", "5208");
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
