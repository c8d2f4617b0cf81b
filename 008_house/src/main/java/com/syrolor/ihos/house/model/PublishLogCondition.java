/*
 * Filter criteria for querying publish logs. The only constructor requires the owner. The other
 * fields start as null, or 0 for houseType, and are set with setters as needed.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.engine.StatusCode;

/**
 * 描述: 条件对象
 */
public class PublishLogCondition {

	private String owner;

	/**
	 * An int rather than an enum, so an unset value reads as 0.
	 */
	private int houseType;

	private String houseGuid;

	private String houseCode;

	/**
	 * Start and finish dates are plain strings. This class does not parse them or check that start
	 * comes before finish.
	 */
	private String startDate;

	private String finishDate;

	private String siteId;

	private StatusCode status;

	/**
	 * Kept as a plain string and passed through unchanged by this class.
	 */
	private String tblPartition;

	public PublishLogCondition(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getHouseType() {
		return houseType;
	}

	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}

	public String getHouseGuid() {
		return houseGuid;
	}

	public void setHouseGuid(String houseGuid) {
		this.houseGuid = houseGuid;
	}

	public String getHouseCode() {
		return houseCode;
	}

	public void setHouseCode(String houseCode) {
		this.houseCode = houseCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public StatusCode getStatus() {
		return status;
	}

	public void setStatus(StatusCode status) {
		this.status = status;
	}

	public String getTblPartition() {
		return tblPartition;
	}

	public void setTblPartition(String tblPartition) {
		this.tblPartition = tblPartition;
	}

}
