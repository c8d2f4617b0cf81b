/*
 * Mutable holder for a refresh task tied to one house by its guid. It carries two lists of time
 * strings and the site users the task applies to.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 更新任务
 */
public class HouseRefreshTask {

	private String guid;

	private String houseGuid;

	/**
	 * Times are kept as raw strings, and this class does not check their format. The list starts
	 * empty rather than null.
	 */
	private List<String> keyTimes = new ArrayList<String>();

	private List<String> bakTimes = new ArrayList<String>();

	private List<SiteUserModel> siteUserList = new ArrayList<SiteUserModel>();

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getHouseGuid() {
		return houseGuid;
	}

	public void setHouseGuid(String houseGuid) {
		this.houseGuid = houseGuid;
	}

	/**
	 * The live list is returned, so callers can add entries in place without calling the setter.
	 */
	public List<String> getKeyTimes() {
		return keyTimes;
	}

	public void setKeyTimes(List<String> keyTimes) {
		this.keyTimes = keyTimes;
	}

	public List<String> getBakTimes() {
		return bakTimes;
	}

	public void setBakTimes(List<String> bakTimes) {
		this.bakTimes = bakTimes;
	}

	public List<SiteUserModel> getSiteUserList() {
		return siteUserList;
	}

	public void setSiteUserList(List<SiteUserModel> siteUserList) {
		this.siteUserList = siteUserList;
	}

}
