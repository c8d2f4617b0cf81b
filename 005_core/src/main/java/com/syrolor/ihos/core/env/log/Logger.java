package com.syrolor.ihos.core.env.log;

/**
 * 日志接口
 */
public interface Logger {
	/** 调试日志 */
	public void debug(String content);
	/** 警告日志 */
	public void warn(String content);
	/** 错误日志 */
	public void error(String content);
}
