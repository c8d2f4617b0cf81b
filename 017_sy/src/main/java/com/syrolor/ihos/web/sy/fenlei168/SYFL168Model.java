/*
 * Gives the FL168 base model Shenyang's address, its city code, and a default town and plate. It
 * offers no default community.
 */
package com.syrolor.ihos.web.sy.fenlei168;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fenlei168.FL168Model;

/**
 * 沈阳分类网模型
 */
public class SYFL168Model extends FL168Model {

	@Override
	public String getUrl() {
		return "http://sy.fenlei168.com/";
	}

	@Override
	public String getCity() {
		return "205";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("10510", "沈河", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The plate's parent id "10510" matches the default town, which takes its city from
		// getCity.
		return new Plate("3399", "中街", "10510");
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
