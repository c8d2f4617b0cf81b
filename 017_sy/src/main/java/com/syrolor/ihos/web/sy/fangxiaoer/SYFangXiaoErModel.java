/*
 * Gives the FangXiaoEr base model Shenyang's address and city key, plus a default town, plate and
 * community.
 */
package com.syrolor.ihos.web.sy.fangxiaoer;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fangxiaoer.FangXiaoErModel;

/**
 * 沈阳房小二模型
 */
public class SYFangXiaoErModel extends FangXiaoErModel {

	@Override
	public String getUrl() {
		return "http://sy.fangxiaoer.com/";
	}

	@Override
	public String getCity() {
		return "sy";
	}

	@Override
	public Town getDefaultTown() {
		// Unlike the other Shenyang models, this town is built from an id and a name only, with no
		// city code.
		return new Town("4", "大东区");
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("50", "津桥", "5");
	}

	@Override
	public Community getDefaultCommunity() {
		return new Community("8314", "大华水岸府邸", "大东区草仓路19号", "2005", "", "",
				getCity());
	}

}
