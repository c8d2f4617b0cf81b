package com.syrolor.ihos.site.model;

import com.syrolor.ihos.engine.StatusCode;

/**
 * 帐号锁定信息：网站拒绝该帐号时的状态码和网站提示
 */
public class LockModel {

	/**
	 * May be null. isCookieLock checks for that before asking the status anything.
	 */
	public StatusCode status;

	public String message;

	public LockModel(StatusCode status, String message) {
		this.status = status;
		this.message = message;
	}
}
