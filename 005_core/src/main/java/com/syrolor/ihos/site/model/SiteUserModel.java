package com.syrolor.ihos.site.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 站点帐号：某网站上的一个帐号
 * <p>
 * 同一站点、同一帐号名即视为同一帐号（equals/hashCode），界面和日志依赖这一点。
 */
public class SiteUserModel implements Cloneable {

	private String guid;
	private SiteModel site;
	private String siteId;
	private String username;
	private String password;
	/**
	 * New accounts start as READY.
	 */
	private SiteUserState state = SiteUserState.READY;
	private String updTime;
	private String owner;
	/** 附加信息：发布时间（及地址）或网站的锁定提示 */
	private Object extra;
	/** 帐号的发布参数 */
	private Map<String, String> params = new HashMap<String, String>();

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public SiteModel getSite() {
		return site;
	}

	/**
	 * 同时设置站点标识
	 */
	public void setSite(SiteModel site) {
		// A null site leaves siteId as it was, so equals and hashCode do not change.
		this.site = site;
		if (site != null) {
			this.siteId = site.getId();
		}
	}

	public String getSiteId() {
		return siteId;
	}

	/**
	 * Does not touch site, so the two can disagree. equals and hashCode use only siteId.
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * 站点未加载时返回站点标识
	 */
	public String getSiteName() {
		return site != null ? site.getName() : siteId;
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

	public SiteUserState getState() {
		return state;
	}

	public void setState(SiteUserState state) {
		this.state = state;
	}

	public String getUpdTime() {
		return updTime;
	}

	public void setUpdTime(String updTime) {
		this.updTime = updTime;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	/**
	 * This is the live map: changes made by callers change this account's parameters.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public void setParam(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	@Override
	public SiteUserModel clone() {
		try {
			SiteUserModel model = (SiteUserModel) super.clone();
			// Parameters are copied so the clone can be edited on its own. site and extra stay
			// shared with the original.
			model.params = new HashMap<String, String>(params);
			return model;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int hashCode() {
		// Identity is siteId plus username only. guid, password and state do not count. Changing
		// either field while the object sits in a HashSet or map key makes it unfindable. A null
		// field counts as the text "null", matching equals.
		return String.valueOf(siteId).hashCode() * 31 + String.valueOf(username).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SiteUserModel)) {
			return false;
		}
		SiteUserModel other = (SiteUserModel) obj;
		return String.valueOf(siteId).equals(String.valueOf(other.siteId))
				&& String.valueOf(username).equals(String.valueOf(other.username));
	}

	@Override
	public String toString() {
		return getSiteName() + "(" + siteId + ")：" + username;
	}
}
