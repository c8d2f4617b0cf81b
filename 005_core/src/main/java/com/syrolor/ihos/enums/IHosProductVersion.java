package com.syrolor.ihos.enums;

/**
 * 付费版本，按服务器下发的 license.SoftLevel 比对。
 */
public enum IHosProductVersion {

	/** 钻石版 */
	DIAMOND("Diamond"),
	/** 刷新版 */
	REFRESH("Refresh"),
	/** 刷新版（体验） */
	REFRESH_TY("RefreshTY");

	/**
	 * This is the text sent by the server as license.SoftLevel. Changing it breaks the match for
	 * that version.
	 */
	private String code;

	IHosProductVersion(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
