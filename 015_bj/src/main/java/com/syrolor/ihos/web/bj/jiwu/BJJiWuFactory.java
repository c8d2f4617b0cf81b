/*
 * Ties the JiWu site factory to City.BJ, so each model it creates is the Beijing-specific
 * BJJiWuModel.
 */
package com.syrolor.ihos.web.bj.jiwu;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.jiwu.JiWuFactory;
import com.syrolor.ihos.web.jiwu.JiWuModel;

public class BJJiWuFactory extends JiWuFactory {

	public City getCity() {
		return City.BJ;
	}

	@Override
	public JiWuModel createSiteModel() {
		return new BJJiWuModel();
	}

}
