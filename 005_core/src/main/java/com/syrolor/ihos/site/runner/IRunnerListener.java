package com.syrolor.ihos.site.runner;

/**
 * 运行器结束时的通知
 */
public interface IRunnerListener {

	/**
	 * Called once per fireFinish on the firing thread. The event's env is already set.
	 */
	public void onFinish(RunnerEvent event);
}
