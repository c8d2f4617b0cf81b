package com.syrolor.ihos.core.ui.progress;

import java.util.List;

/**
 * 进度监听
 * <code>IProgressListener</code>
 */
public interface IProgressListener {
	/**
	 * 完成
	 */
	void onFinish();
	/**
	 * 进度改变事件处理
	 * 
	 * @param progress 当前更新后的进度
	 */
	void onChanged(int progress);
	
	/**
	 * Shows a list of status messages to the user.
	 */
	void showMessage(List<String> messages);
	
	/**
	 * Called on the UI thread with the tasks finished since the last call, never with an empty
	 * list.
	 */
	void onTaskLoad(List<IProgressTask> taskList);
	/**
	 * 等待任务, 通常用于后台下载任务线程等
	 * 
	 * @param sleepTasks 等待任务列表
	 */
	void showSleepMessage(List<String> sleepTasks);
}
