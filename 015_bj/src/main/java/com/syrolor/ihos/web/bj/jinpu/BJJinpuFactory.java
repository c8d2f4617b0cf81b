/*
 * Ties the Jinpu site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJJinpuModel.
 */
package com.syrolor.ihos.web.bj.jinpu;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.jinpu.JinpuFactory;
import com.syrolor.ihos.web.jinpu.JinpuModel;

public class BJJinpuFactory extends JinpuFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public JinpuModel createSiteModel() {
		return new BJJinpuModel();
	}

}
