/*
 * Plain record of one publish action for a house to a site. It holds the target id and URL, the
 * time and owner, the site user name, the operation text, and the house's type, rent type and
 * property type enums. Besides the accessors, it offers an operation comparison that treats empty
 * values as a match, and a readable toString.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.util.StringUtils;

/**
 * 描述: 发布日志
 */
public class PublishRecordModel {
	private String guid;

	private String time;

	private String destId;

	private String destUrl;

	private String owner;

	private String siteId;
	
	private String username;

	/**
	 * A free-form operation string, compared through isOptionEquals rather than directly.
	 */
	private String option;

	private String houseGuid;

	private HouseType houseType;

	private RentType rentType;

	private PropertyType proType;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getDestUrl() {
		return destUrl;
	}

	public void setDestUrl(String destUrl) {
		this.destUrl = destUrl;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * The parameter is named siteUser, but its value is stored in username.
	 */
	public void setUsername(String siteUser) {
		this.username = siteUser;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getHouseGuid() {
		return houseGuid;
	}

	public void setHouseGuid(String houseGuid) {
		this.houseGuid = houseGuid;
	}

	public HouseType getHouseType() {
		return houseType;
	}

	public void setHouseType(HouseType houseType) {
		this.houseType = houseType;
	}

	public RentType getRentType() {
		return rentType;
	}

	public void setRentType(RentType rentType) {
		this.rentType = rentType;
	}

	public PropertyType getProType() {
		return proType;
	}

	public void setProType(PropertyType proType) {
		this.proType = proType;
	}

	/**
	 * Emptiness is judged by StringUtils.isEmpty. If option is empty, the result depends only on
	 * whether value is also empty. Otherwise String.equals is used: option "add" matches "add",
	 * but not null or "ADD".
	 */
	public boolean isOptionEquals(String value) {

		if (StringUtils.isEmpty(option)) {
			return StringUtils.isEmpty(value);
		} else {
			return option.equals(value);
		}
	}

	/**
	 * getValue is called on houseType, rentType and proType, so this throws NullPointerException
	 * if any of the three is unset. The string fields just print "null". option is not included in
	 * the output.
	 */
	@Override
	public String toString() {
		return "PublishRecordModel [guid=" + guid + ", time=" + time + ", destId=" + destId + ", destUrl=" + destUrl + ", owner=" + owner
				+ ", siteId=" + siteId  + ", username=" + username+ ", houseGuid=" + houseGuid + ", houseType=" + houseType.getValue()
				+ ", rentType=" + rentType.getValue() + ", proType=" + proType.getValue() + "]";
	}

}
