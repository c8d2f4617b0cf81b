/*
 * Supplies fixed Beijing settings for the Jinpu site: the site and broker sign-up addresses, a
 * city code, and a default town, plate and community that point at one another by id.
 */
package com.syrolor.ihos.web.bj.jinpu;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.jinpu.JinpuModel;

public class BJJinpuModel extends JinpuModel {
	
	public String getUrl() {
		return "http://beijing.jinpu.com/";
	}

	public String getRegisterUrl() {
		return "http://member.anjuke.com/broker/reg/W0QQchannelZ0QQcityidZ14QQurlZaHR0cDovL215LmFuanVrZS5jb20vdXNlci9icm9rZXIvY2hlY2tlZC8=";
	}

	public String getCity() {
		return "14";
	}

	/**
	 * Uses the literal city code, not getCity(), so both places must change together.
	 */
	public Town getDefaultTown() {
		return new Town("38", "朝阳", "14");
	}

	public Plate getDefaultPlate() {
		return new Plate("364", "国贸", "38");
	}
	
	public Community getDefaultCommunity() {
		// The last three arguments repeat the plate, town and city ids above.
		return new Community("12087", "建外SOHO", "朝阳 国贸 东三环中路39号", "", "364", "38", "14");
	}

}
