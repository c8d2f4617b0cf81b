/*
 * Fills in fixed settings for FL168Model: the base URL, city code "2", and a linked default town
 * and plate. The default community is null.
 */
package com.syrolor.ihos.web.sh.fenlei168;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fenlei168.FL168Model;

public class SHFL168Model extends FL168Model {

	@Override
	public String getUrl() {
		return "http://sh.fenlei168.com/";
	}

	@Override
	public String getCity() {
		return "2";
	}

	public Town getDefaultTown() {
		return new Town("21", "黄浦", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// Third argument "21" is the default town's id, which places this plate inside that town.
		return new Plate("569", "人民广场", "21");
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}
}
