package com.syrolor.ihos.webhouse.ui.model;

import com.syrolor.ihos.core.enums.WebHouseType;

/**
 * 网上房源：服务器读取到的个人房源、求购、求租信息
 */
public class WebhouseModel {

	/** 编码（服务器按编码递增，作为读取游标） */
	private String code;

	/** 网站房源编号 */
	private String webid;

	/** 标题 */
	private String title;

	/** 区县 */
	private String town;

	/** 板块 */
	private String plate;

	/** 小区 */
	private String community;

	/** 地址 */
	private String address;

	/** 户型 */
	private String typeunit;

	/** 楼层 */
	private String floor;

	/** 面积 */
	private String area;

	/** 价格 */
	private String price;

	/** 出租方式 */
	private String rentaltype;

	/** 装修 */
	private String fitment;

	/** 联系人 */
	private String owner;

	/** 电话 */
	private String phone;

	/** 来源网站 */
	private String website;

	/** 发布时间 */
	private String publishtime;

	/** 入库时间 */
	private String postTime;

	/** 网上房源类型 */
	private WebHouseType type;

	/** 虚假举报数 */
	private int dummyreport;

	/** 读取时间 */
	private String readtime;

	/** 原始网址 */
	private String httpurl;

	/** 城市 */
	private String city;

	/** 小区匹配 */
	private int mapping;

	/** 电话号码图片 */
	private byte[] phoneimg;

	/** 物业类型 */
	private String property;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setWebid(String webid) {
		this.webid = webid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTypeunit() {
		return typeunit;
	}

	public void setTypeunit(String typeunit) {
		this.typeunit = typeunit;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRentaltype(String rentaltype) {
		this.rentaltype = rentaltype;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public WebHouseType getType() {
		return type;
	}

	public void setType(WebHouseType type) {
		this.type = type;
	}

	public void setDummyreport(int dummyreport) {
		this.dummyreport = dummyreport;
	}

	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}

	public String getHttpurl() {
		return httpurl;
	}

	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setMapping(int mapping) {
		this.mapping = mapping;
	}

	public byte[] getPhoneimg() {
		return phoneimg;
	}

	public void setPhoneimg(byte[] phoneimg) {
		this.phoneimg = phoneimg;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * 同一类型、同一编码即为同一条房源
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof WebhouseModel)) {
			return false;
		}
		WebhouseModel other = (WebhouseModel) obj;
		// type is compared with ==. A null code equals only another null code of the same type.
		return type == other.type && (code == null ? other.code == null : code.equals(other.code));
	}

	@Override
	public int hashCode() {
		// Hashes only the code. Equal objects share a code, so this is consistent with equals;
		// houses of different types with the same code collide but stay unequal.
		return code == null ? 0 : code.hashCode();
	}
}
