/*
 * Plain data holder for one suggestion, identified for deduplication by site, username, status
 * code and optionally house guid. The constructor gives each instance a fresh guid, REPEAT view
 * type, NEW state, the current time as update time and an occunum of 1. All other fields stay null
 * until set. Env.contains compares those identifying fields, not the guid, when deciding whether a
 * suggestion is a duplicate.
 */
package com.syrolor.ihos.core.model;

import com.syrolor.ihos.core.enums.SuggestionState;
import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.enums.ViewType;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.Guid;

/**
 * 建议模型
 * 封装建议字段
 */
public class SuggestionModel {
	
	/**
	 * Generated per instance, so two suggestions with identical fields still have different guids.
	 */
	private String guid;
	private SuggestionType type;
	private String houseGuid;
	private String siteId;
	private String username;
	private StatusCode statusCode;
	private ViewType viewType;
	private String operate;
	private int occunum;
	private SuggestionState state;
	/**
	 * Taken from DatetimeUtils.getCurrentTime once at construction. Only setUpdTime changes it
	 * afterwards.
	 */
	private String updTime;
	private String owner;

	public SuggestionModel() {
		this.guid = Guid.newGuid();
		this.viewType = ViewType.REPEAT;
		this.state = SuggestionState.NEW;
		this.updTime = DatetimeUtils.getCurrentTime();
		this.occunum = 1;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public SuggestionType getType() {
		return type;
	}

	public void setType(SuggestionType type) {
		this.type = type;
	}

	public String getHouseGuid() {
		return houseGuid;
	}

	public void setHouseGuid(String houseGuid) {
		this.houseGuid = houseGuid;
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

	public StatusCode getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(StatusCode statusCode) {
		this.statusCode = statusCode;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public int getOccunum() {
		return occunum;
	}

	public void setOccunum(int occunum) {
		this.occunum = occunum;
	}

	public SuggestionState getState() {
		return state;
	}

	public void setState(SuggestionState state) {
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
}
