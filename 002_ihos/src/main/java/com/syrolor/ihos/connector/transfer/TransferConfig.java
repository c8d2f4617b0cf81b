/*
 * Holds the transfer-encoding settings: the ENCODE and DECODE codes passed on to password lookup,
 * the fixed public account, the UTF-8 charset, and one static password provider that
 * setPasswordProvider installs for all callers.
 */
package com.syrolor.ihos.connector.transfer;

import com.syrolor.ihos.connector.endecrypt.IPasswordProvider;

public class TransferConfig {
	public final static int ENCODE = 1;
	public final static int DECODE = 2;
	
	public final static String PUBLIC_USERNAME = "public";
	public final static String PUBLIC_PASSWORD = "<PUBLIC_PASSWORD>";
	/**
	 * 在编码不一致的情况下，需要指定解析/加密编码
	 */
	public final static String CharSet = "UTF-8";

	public static String userName = "public";
	private static IPasswordProvider passwordProvider;
	
	/** public 用户使用固定密码，其他用户的密码由外部设置的密码提供者返回 */
	public static String getPassword(int processType, String userName) {
		if (PUBLIC_USERNAME.equals(userName)) {
			return PUBLIC_PASSWORD;
		}
		// Until setPasswordProvider is called, non-public users get null, which decodeTransferData
		// reports as a username/password error.
		if (passwordProvider == null) {
			return null;
		}
		return passwordProvider.getPassword(processType, userName);
	}
	
	public static void setPasswordProvider(IPasswordProvider passwordProvider) {
		TransferConfig.passwordProvider = passwordProvider;
	}

}
