/*
 * Binds LieBiaoFactory to City.BJ, and each createSiteModel call returns a new BJLieBiaoModel
 * holding this site's Beijing settings.
 */
package com.syrolor.ihos.web.bj.liebiao;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.liebiao.LieBiaoFactory;
import com.syrolor.ihos.web.liebiao.LieBiaoModel;

public class BJLieBiaoFactory extends LieBiaoFactory {

	@Override
	public City getCity() {
		return City.BJ;
	}

	@Override
	public LieBiaoModel createSiteModel() {
		return new BJLieBiaoModel();
	}

}
