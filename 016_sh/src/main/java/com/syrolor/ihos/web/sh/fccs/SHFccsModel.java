/*
 * Fills in fixed settings for FccsModel: the base URL, a numeric city code next to a separate
 * display name, and a default town and plate. There is no default community.
 */
package com.syrolor.ihos.web.sh.fccs;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fccs.FccsModel;

public class SHFccsModel extends FccsModel {

	@Override
	public String getUrl() {
		return "http://sh.fccs.com/";
	}

	@Override
	public String getCity() {
		return "31";
	}

	@Override
	public String getCityName() {
		return "上海";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("3.1.1.", "徐汇", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The parent id "3.1.1." must equal the default town's id exactly, including the trailing
		// dot.
		return new Plate("xjh", "徐家汇", "3.1.1.");
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}

}
