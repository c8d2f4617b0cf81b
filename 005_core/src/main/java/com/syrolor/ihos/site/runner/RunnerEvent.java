package com.syrolor.ihos.site.runner;

import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.engine.StatusCode;

/**
 * 运行器的结果事件；没有设置运行环境时，fireFinish 会附上运行器的运行环境
 */
public class RunnerEvent {

	private Env env;
	/**
	 * May be null. Listeners must not assume a status is present.
	 */
	private StatusCode status;
	private String message;

	public Env getEnv() {
		return env;
	}

	public void setEnv(Env env) {
		this.env = env;
	}

	public StatusCode getStatus() {
		return status;
	}

	public void setStatus(StatusCode status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
