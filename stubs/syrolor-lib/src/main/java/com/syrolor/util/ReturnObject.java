/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.util;

/** The outcome of an operation: an error flag with its message, or data. */
public class ReturnObject {

	private boolean errord;
	private String errorMessage;
	private Object data;

	public ReturnObject() {
	}

	public ReturnObject(boolean errord, String errorMessage) {
		this.errord = errord;
		this.errorMessage = errorMessage;
	}

	public boolean isErrord() {
		return errord;
	}

	public void setErrord(boolean errord) {
		this.errord = errord;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
