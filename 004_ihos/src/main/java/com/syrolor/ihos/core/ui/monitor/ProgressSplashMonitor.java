package com.syrolor.ihos.core.ui.monitor;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 启动进度：把启动步骤显示在进度窗口（如 ProgressMonitorDialog）的进度监视器上
 */
public class ProgressSplashMonitor implements ISplashMonitor {

	private IProgressMonitor monitor;

	private boolean ignoreLoadImages;

	public ProgressSplashMonitor(IProgressMonitor monitor, boolean ignoreLoadImages) {
		this.monitor = monitor;
		this.ignoreLoadImages = ignoreLoadImages;
	}

	/**
	 * step is added to the units already worked, not an absolute position. For example, 10 then 5
	 * gives 15.
	 */
	public void stepIn(int step) {
		monitor.worked(step);
	}

	public void setMessage(String message) {
		monitor.subTask(message);
	}

	/**
	 * 登录时选了不下载图片，启动时就不下载缺少的图片
	 */
	public boolean ignoreLoadImages() {
		return ignoreLoadImages;
	}
}
