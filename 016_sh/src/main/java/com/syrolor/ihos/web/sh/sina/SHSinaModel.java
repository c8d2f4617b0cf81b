/*
 * Gives the base model this city's listing, broker, login and registration addresses, a city code,
 * a display name, and a fixed default town, plate and community.
 */
package com.syrolor.ihos.web.sh.sina;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.sina.SinaModel;

public class SHSinaModel extends SinaModel {

	public String getUrl() {
		return "http://sh.esf.sina.com.cn/";
	}
	
	public String getHost() {
		return "http://broker.esf.sina.com.cn/";
	}
	
	/**
	 * The login and registration addresses both pick the city with the same client_citycode value
	 * that getCity returns.
	 */
	public String getLoginUrl() {
		return "http://broker.esf.sina.com.cn/login?client_citycode=sh";
	}
	
	public String getRegisterUrl() {
		return "http://broker.esf.sina.com.cn/register?client_citycode=sh";
	}
	
	
	public String getCity() {
		return "sh";
	}

	public String getCityName() {
		return "上海";
	}

	/**
	 * Here the ids equal the display names, and the plate's parent and the community's plate and
	 * town fields reuse them, so all of these must change together.
	 */
	public Town getDefaultTown() {
		return new Town("浦东", "浦东", getCity());
	}

	public Plate getDefaultPlate() {
		return new Plate("陆家嘴", "陆家嘴", "浦东");
	}
	
	public Community getDefaultCommunity() {
		return new Community("0010cb14-8d8d-464b-9724-002f0f9df3ad", 
	               "同盛大厦", "福山路458号", "2005", "陆家嘴", "浦东", getCity());
	}
}
