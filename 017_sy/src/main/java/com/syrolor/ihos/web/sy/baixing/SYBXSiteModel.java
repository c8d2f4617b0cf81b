/*
 * Gives the Baixing base model its Shenyang address, its city key, and a default town and plate.
 * It offers no default community, and it marks listings as needing payment.
 */
package com.syrolor.ihos.web.sy.baixing;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.baixing.BXSiteModel;

/**
 * 沈阳百姓网模型
 */
public class SYBXSiteModel extends BXSiteModel {
	@Override
	public String getUrl() {
		return "http://shenyang.baixing.com/";
	}

	@Override
	public String getCity() {
		return "shenyang";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("m7185", "沈河", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The plate's parent id "m7185" matches the id of the default town above.
		return new Plate("m3348", "中街", "m7185");
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

	@Override
	public boolean isNeedPay() {
		return true;
	}
}
