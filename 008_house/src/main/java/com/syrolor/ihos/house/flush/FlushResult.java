package com.syrolor.ihos.house.flush;

import com.syrolor.ihos.engine.StatusCode;

/**
 * 刷新或清理的结果
 */
public class FlushResult {

	/**
	 * Set only by the constructor; there are no setters.
	 */
	private StatusCode status;
	private String message;

	public FlushResult(StatusCode status, String message) {
		this.status = status;
		this.message = message;
	}

	public StatusCode getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
