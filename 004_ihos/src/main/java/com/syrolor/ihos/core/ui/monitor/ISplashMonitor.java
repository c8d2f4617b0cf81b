package com.syrolor.ihos.core.ui.monitor;

/**
 * 启动画面监听器
 */
public interface ISplashMonitor {
	/**
	 * 注册完成第X步
	 * 
	 * @param step 注册步骤
	 */
	public void stepIn(int step);
	/**
	 * 设置当前状态提示信息
	 * 
	 * @param message
	 */
	public void setMessage(String message);
	/**
	 * 忽略载入图片
	 */
	public boolean ignoreLoadImages();
	
}
