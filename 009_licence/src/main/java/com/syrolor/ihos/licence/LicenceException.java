package com.syrolor.ihos.licence;

/**
 * 
 * 授权验证不通过时，抛出的异常
 * 
 * 
 */
public class LicenceException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	public LicenceException() {
		super();
		this.errorCode = ErrorCode.UNDEFINE;
	}

	public LicenceException(String message) {
		super(message);
		this.errorCode = ErrorCode.UNDEFINE;
	}

	public LicenceException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Wrapping another LicenceException keeps its code, so the reason survives rewrapping. Other
	 * causes get UNDEFINE. The message is taken from the cause.
	 */
	public LicenceException(Throwable cause) {
		super(cause.getMessage(), cause);
		if (cause instanceof LicenceException) {
			this.errorCode = ((LicenceException) cause).errorCode;
		} else {
			this.errorCode = ErrorCode.UNDEFINE;
		}

	}

	public LicenceException(Throwable cause, int errorCode) {
		super(cause.getMessage(), cause);
		this.errorCode = errorCode;
	}

	public LicenceException(String message, Throwable cause) {
		super(message, cause);
		if (cause instanceof LicenceException) {
			this.errorCode = ((LicenceException) cause).errorCode;
		} else {
			this.errorCode = ErrorCode.UNDEFINE;
		}

	}

	public LicenceException(String message, Throwable cause, int errorCode) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * Appends the numeric code, for example "...授权已过期：2030-01-31 (2)".
	 */
	public String toString() {
		return super.toString() + " (" + Integer.toString(errorCode) + ")";
	}

	public int getErrorCode() {
		return errorCode;
	}
}
