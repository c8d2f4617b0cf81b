package com.syrolor.ihos.house.model;

import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;

/**
 * 发布日志
 */
public class PublishLogModel {

	/**
	 * guid identifies the log entry itself; houseGuid links it to the house that was published.
	 */
	private String guid;
	private String houseGuid;
	private HouseType houseType;
	private String siteId;
	/** 站点帐号 */
	private String username;
	/** 结果 */
	private StatusCode result;
	/** 结果说明 */
	private String message;
	private String owner;
	/** 以下为显示用的房源信息 */
	private String innerCode;
	private String title;
	private String communityName;
	/** 户型或物业类型 */
	private String style;
	/**
	 * Display fields are kept as text exactly as shown, not as numbers or enums, so no parsing or
	 * formatting happens here.
	 */
	private String buildArea;
	private String price;
	private String floor;
	private String toward;
	private String fitment;
	/** 发布时间 */
	private String time;
	/** 网站上的房源编号 */
	private String destId;
	/** 网站上的房源地址 */
	private String destUrl;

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

	public HouseType getHouseType() {
		return houseType;
	}

	public void setHouseType(HouseType houseType) {
		this.houseType = houseType;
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

	public void setUsername(String username) {
		this.username = username;
	}

	public StatusCode getResult() {
		return result;
	}

	public void setResult(StatusCode result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getToward() {
		return toward;
	}

	public void setToward(String toward) {
		this.toward = toward;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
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

	/**
	 * 站点未加载时返回站点标识
	 */
	public String getSiteName() {
		// SiteManager knows only registered sites, and SiteLoader registers only the current
		// user's city, so a log from another city falls back to showing the raw siteId.
		SiteModel site = SiteManager.singleton().getSite(siteId);
		return site != null ? site.getName() : siteId;
	}
}
