/*
 * Binds the FangXiaoEr publishing factory to Shenyang. It returns the city constant and a new
 * Shenyang FangXiaoEr model on each call.
 */
package com.syrolor.ihos.web.sy.fangxiaoer;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fangxiaoer.FangXiaoErFactory;
import com.syrolor.ihos.web.fangxiaoer.FangXiaoErModel;

/**
 * 沈阳房小二工厂
 */
public class SYFangXiaoErFactory extends FangXiaoErFactory {

	@Override
	public City getCity() {
		return City.SY;
	}

	@Override
	public FangXiaoErModel createSiteModel() {
		return new SYFangXiaoErModel();
	}

}
