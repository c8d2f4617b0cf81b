package com.syrolor.ihos.licence;

/**
 * 错误代码定义类
 * 
 * 
 */
public class ErrorCode {

	/**
	 * UNDEFINE (-1) is the code a LicenceException carries when none is given. Licence.funcState
	 * also returns it for an unknown function id.
	 */
	public static final int UNDEFINE = -1;

	public static final int NO_LICENCE = 0;

	public static final int MACHINE_CODE_INCORRECT = 1;

	public static final int EXPIRED = 2;

	public static final int UNKNOWN_PRODUCT_ID = 3;

	public static final int UNKNOWN_FUNC_ID = 4;

	public static final int NO_AUTHORRIZE_FUNC = 5;

	public static final int ENCRYPTKEY_LOAD_ERROR = 6;

	public static final int ENCRYPTKEY_FILE_ERROR = 7;

	public static final int ENCRYPT_ERROR = 8;

	public static final int DECRYPTKEY_LOAD_ERROR = 9;

	public static final int DECRYPTKEY_FILE_ERROR = 10;

	public static final int DECRYPT_ERROR = 11;

	public static final int PUBKEY_NOTFOUND = 12;

	public static final int PRIKEY_NOTFOUND = 13;

	public static final int FORMATTE_ERROR = 14;

	public static final int PRODUCT_ID_ERROR = 15;

	/**
	 * XML_LOAD_ERROR stands apart from the 0-15 sequence. It is set when licence data cannot be
	 * parsed.
	 */
	public static final int XML_LOAD_ERROR = 42;

	private ErrorCode() {
	}
}
