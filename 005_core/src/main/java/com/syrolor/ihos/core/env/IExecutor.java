package com.syrolor.ihos.core.env;

/**
 * 执行器接口
 */
public interface IExecutor {
	/** 开始 */
	public void start();
	/** 手动终止 */
	public void terminate();
	/** 获取执行描述 */
	public String getExecuteDesc();
}
