/*
 * Supplies fixed Beijing settings for the Kuaiyoujia site: site and sign-up addresses, a city
 * code, and default town, plate and community.
 */
package com.syrolor.ihos.web.bj.kuaiyoujia;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.kuaiyoujia.KYJModel;

public class BJKYJModel extends KYJModel {
	
	public String getUrl() {
		return "http://beijing.kuaiyoujia.com/";
	}
	
	public String getRegisterUrl() {
		return "http://beijing.kuaiyoujia.com/agentapply/index";
	}

	public String getCity() {
		return "253";
	}

	public Town getDefaultTown() {
		// The id joins a number and the name with a comma; the plate below repeats this whole
		// string as its parent.
		return new Town("17,朝阳", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("219,团结湖", "团结湖", "17,朝阳");
	}
	
	public Community getDefaultCommunity() {
		// The id again has two comma-joined parts, and the address field holds several
		// semicolon-separated values.
		return new Community("20282,0CCFEEF6-FE35-4C24-912D-B99E1F5FAAE3", "团结湖北口", "朝阳长虹桥东100米;iHos;39.93941116333007812500,116.47364044189453125000", "", "219,团结湖", "17,朝阳", getCity());
	}

}
