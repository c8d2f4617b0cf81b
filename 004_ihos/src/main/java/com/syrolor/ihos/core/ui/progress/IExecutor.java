/*
 * Work source polled by ProgressThread for its name, environment and progress percentage.
 */
package com.syrolor.ihos.core.ui.progress;

import java.util.List;

public interface IExecutor {

	void start();
	
	int getTaskSize();
	
	int getProgress();
	
	List<IProgressTask> getCancelTasks();
	
	ProgressEnv getEnv();
	
	String getName();
}
