/*
 * Supplies fixed Beijing settings for the KooFang site: site and login addresses, a text city
 * code, and a default town, plate and community linked by id.
 */
package com.syrolor.ihos.web.bj.koofang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.koofang.KooFangModel;

public class BJKooFangModel extends KooFangModel {
	
	public String getUrl() {
		return "http://beijing.koofang.com";
	}

	public String getLoginUrl() {
		return "http://beijing.koofang.com/login/login.php?back_to=/member/index.php";
	}
	public String getCity() {
		return "beijing";
	}

	public Town getDefaultTown() {
		// The town's parent is getCity(), a text code here, not a number.
		return new Town("10", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("1001", "团结湖", "10");
	}
	
	public Community getDefaultCommunity() {
		// The last three arguments repeat the plate id, town id and city code.
		return new Community("1939", "团结湖北口", "朝阳区团结湖北口", "1986", "1001", "10", getCity());
	}

}
