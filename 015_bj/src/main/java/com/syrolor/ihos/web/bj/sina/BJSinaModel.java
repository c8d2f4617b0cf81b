/*
 * Beijing settings for the Sina listing site. The public URL is on sina, while the host, login and
 * register pages are on leju and carry client_citycode=bj. The town and plate use their names as
 * ids.
 */
package com.syrolor.ihos.web.bj.sina;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.sina.SinaModel;

public class BJSinaModel extends SinaModel {

	@Override
	public String getUrl() {
		return "http://bj.esf.sina.com.cn/";
	}

	/**
	 * The host is a different domain from getUrl, so broker pages are built from here and not from
	 * the listing URL.
	 */
	@Override
	public String getHost() {
		return "http://broker2.esf.leju.com/";
	}

	@Override
	public String getLoginUrl() {
		return "http://broker2.esf.leju.com/login?client_citycode=bj";
	}

	@Override
	public String getRegisterUrl() {
		return "http://broker2.esf.leju.com/register/public?client_citycode=bj&r=sina";
	}

	/**
	 * This is the same "bj" that the login and register URLs pass as client_citycode.
	 */
	@Override
	public String getCity() {
		return "bj";
	}

	@Override
	public String getCityName() {
		return "北京";
	}

	@Override
	public Town getDefaultTown() {
		// The id and the name are both "朝阳区", because this site uses district names as ids.
		return new Town("朝阳区", "朝阳区", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		return new Plate("团结湖", "团结湖", "朝阳区");
	}

	@Override
	public Community getDefaultCommunity() {
		// The fifth and sixth arguments are the plate name "团结湖" and the town name "朝阳区", since
		// those names act as their ids.
		return new Community("20059", "团结湖北口", "北京朝阳区东三环北路,与农展", "", "团结湖", "朝阳区", getCity());
	}
}
