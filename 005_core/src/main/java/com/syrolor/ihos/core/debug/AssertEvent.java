package com.syrolor.ihos.core.debug;

import com.syrolor.ihos.engine.IHosException;

/**
 * 一次断言失败：异常、信息，以及抛出它的模块（断言所在的类）。
 */
public class AssertEvent {

	private IHosException exception;

	public AssertEvent(IHosException exception) {
		this.exception = exception;
	}

	public IHosException getException() {
		return exception;
	}

	public String getMessage() {
		return exception.getMessage();
	}

	public String getModuleName() {
		StackTraceElement[] trace = exception.getStackTrace();
		// The top frame is where the exception was created. An empty trace gives "" rather than an
		// index error.
		return trace.length == 0 ? "" : trace[0].getClassName();
	}
}
