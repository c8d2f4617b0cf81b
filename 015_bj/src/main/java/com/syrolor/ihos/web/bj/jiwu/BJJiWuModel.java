/*
 * Supplies fixed Beijing settings for the JiWu site: address, city code and name, plus a default
 * town, plate and community chained by id.
 */
package com.syrolor.ihos.web.bj.jiwu;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.jiwu.JiWuModel;

public class BJJiWuModel extends JiWuModel {
	
	public String getUrl() {
		return "http://bj.jiwu.com/";
	}

	public String getCity() {
		return "10";
	}

	public String getCityName() {
		return "北京";
	}

	public Town getDefaultTown() {
		return new Town("14174", "朝阳", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("16875", "团结湖", "14174");
	}
	
	public Community getDefaultCommunity() {
		// The last three arguments are the default plate id, town id and getCity(), matching the
		// defaults above.
		return new Community("146525", "团结湖东里", "团结湖东里", "1990", "16875", "14174", getCity());
	}

}
