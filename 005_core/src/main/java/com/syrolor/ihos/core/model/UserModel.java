package com.syrolor.ihos.core.model;

import com.syrolor.ihos.model.Sex;

/**
 * 登录用户的资料，由登录应答填充；我的资料页面在副本上编辑。
 */
public class UserModel implements Cloneable {

	private String username;
	private String password;
	private String cityId;
	private String companyId;
	private String email;
	private String mobile;
	private String name;
	private Sex sex;
	private String townId;
	private String plateId;
	private String shopName;

	/**
	 * Shallow copy. Setters on the copy replace references and leave the original unchanged, so
	 * the profile page can discard its edits.
	 */
	@Override
	public UserModel clone() {
		try {
			return (UserModel) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable. It is wrapped so that callers
			// need not handle a checked exception.
			throw new IllegalStateException(e);
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public String getTownId() {
		return townId;
	}

	public void setTownId(String townId) {
		this.townId = townId;
	}

	public String getPlateId() {
		return plateId;
	}

	public void setPlateId(String plateId) {
		this.plateId = plateId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
