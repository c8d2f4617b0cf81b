/*
 * Beijing settings for the pupuwang site: its base URL, login and register pages under zjcenter,
 * and a default town and plate. No city code or default community is set.
 */
package com.syrolor.ihos.web.bj.pupuwang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.pupuwang.PPWModel;

public class BJPPWModel extends PPWModel {

	@Override
	public String getUrl() {
		return "http://beijing.pupuwang.cn/";
	}

	@Override
	public String getLoginUrl() {
		return "http://beijing.pupuwang.cn/zjcenter/login.asp";
	}

	@Override
	public String getRegisterUrl() {
		return "http://beijing.pupuwang.cn/zjcenter/register.asp";
	}

	/**
	 * No city code is given here, so getDefaultTown passes null as the town's third argument.
	 */
	@Override
	public String getCity() {
		return null;
	}

	@Override
	public Town getDefaultTown() {
		return new Town("4", "朝阳", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The last argument "4" is the default town's id.
		return new Plate("62", "团结湖地区", "4");
	}

	@Override
	public Community getDefaultCommunity() {
		// There is no default community for this site, so callers get null.
		return null;
	}
}
