package com.syrolor.ihos.connector.privacy;

/**
 * 受限操作的检查结果：是否允许，不允许时附带提示信息
 *
 */
public class PrivacyStat {

	private boolean ok;

	private String msg;

	/**
	 * ok true with a null msg means allowed.
	 */
	public PrivacyStat(boolean ok, String msg) {
		this.ok = ok;
		this.msg = msg;
	}

	public boolean isOk() {
		return ok;
	}

	public String getMsg() {
		return msg;
	}
}
