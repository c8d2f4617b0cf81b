package com.syrolor.ihos.core.env.log;

/**
 * 控制台日志：调试信息写到标准输出，警告和错误写到标准错误。
 */
public class ConsoleLogger implements Logger {

	public void debug(String content) {
		System.out.println("[DEBUG] " + content);
	}

	/**
	 * The prefix tells warn and error apart, since both go to standard error.
	 */
	public void warn(String content) {
		System.err.println("[WARN] " + content);
	}

	public void error(String content) {
		System.err.println("[ERROR] " + content);
	}
}
