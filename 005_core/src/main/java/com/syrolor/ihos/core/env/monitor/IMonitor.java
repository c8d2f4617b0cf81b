package com.syrolor.ihos.core.env.monitor;

/**
 * 监视器接口
 */
public interface IMonitor {
	/** 开始工作 */
	public void start(int total);
	/** 单步执行  */
	public void stepIn(int ref);
	/** 结束工作  */
	public void finish();
	/** 获得当前进度百分比*/
	public int getProgress();
}
