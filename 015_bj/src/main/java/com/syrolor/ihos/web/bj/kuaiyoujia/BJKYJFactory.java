/*
 * Ties the Kuaiyoujia site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJKYJModel.
 */
package com.syrolor.ihos.web.bj.kuaiyoujia;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.kuaiyoujia.KYJFactory;
import com.syrolor.ihos.web.kuaiyoujia.KYJModel;

public class BJKYJFactory extends KYJFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public KYJModel createSiteModel() {
		return new BJKYJModel();
	}

}
