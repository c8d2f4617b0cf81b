/*
 * Polls an executor every 500 ms off the UI thread. When progress rises or tasks are waiting, it
 * runs InternalThread on the display thread to push finished tasks, waiting-task names and
 * progress to the listener. The static fields hold the name, executor and running flag of the
 * latest run.
 */
package com.syrolor.ihos.core.ui.progress;

import org.eclipse.swt.widgets.Display;

public class ProgressThread implements Runnable {

	private int progress;
	private InternalThread internalThread;
	public static String taskName;
	public static boolean isRunning;
	public static IExecutor executor;
	
	public ProgressThread(IExecutor processor, IProgressListener listener) {
		/** 任务 */
		executor = processor;
		internalThread = new InternalThread(processor, listener);
	}
	
	public void run() {
		isRunning = true;
		taskName = executor.getName();
		ProgressEnv env = executor.getEnv();
		while(isRunning) {
			int progress = executor.getProgress();
			// The local progress shadows the field. With the field at 40, an executor value of 55
			// triggers an update, while 55 again with nothing waiting is skipped.
			if(this.progress < progress || env.hasSleepingTask()) {
				this.progress = progress;
				Display.getDefault().syncExec(internalThread);
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {}
		}
	}
	
	public void terminate() {
		isRunning = false;
	}
	
	class InternalThread implements Runnable {
		private ProgressEnv env;
		private IProgressListener listener;
		
		public InternalThread(IExecutor processor, IProgressListener listener) {
			this.listener = listener;
			this.env = processor.getEnv();
		}
		public void run() {
			if(env.hasFinishedTask()) {
				listener.onTaskLoad(env.getFinishedTasks());
			}
			listener.showSleepMessage(env.getSleepTasks());
			/** 完成标准 */
			if(progress>=100) {
				isRunning = false;
				listener.onFinish();
			} else {
				/** 重新设置进度在界面上显示 */
				listener.onChanged(progress);
			}
		}
	}
	
}
