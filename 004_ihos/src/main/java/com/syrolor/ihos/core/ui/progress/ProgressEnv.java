/*
 * Progress environment shared between a worker and the UI poller. Workers record finished tasks
 * and the names of waiting tasks, and ProgressThread drains them for the listener.
 */
package com.syrolor.ihos.core.ui.progress;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.env.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgressEnv extends Env {
	private List<IProgressTask> finishedTasks;
	private List<IProgressTask> finishedAllTasks;
	private List<String> sleepTasks;
	
	public ProgressEnv() {
		super(OnLineContext.getUserParam(),OnLineContext.getControlParam());
		// Drops every user parameter whose key starts with ecfg_. The keys are copied into an
		// array first, so entries can be removed while looping.
		Map<String,String> params = this.getUserParam().getAllParams();
		for(String key : params.keySet().toArray(new String[params.size()])) {
			if(key.startsWith("ecfg_")) {
				params.remove(key);
			}
		}
		sleepTasks = new ArrayList<String>();
		finishedTasks = new ArrayList<IProgressTask>();
		finishedAllTasks = new ArrayList<IProgressTask>();
	}
	
	public boolean hasFinishedTask() {
		return !finishedTasks.isEmpty();
	}
	
	public synchronized List<IProgressTask> getFinishedTasks() {
		// Drains the pending list. The copy is returned and the list cleared under the same lock,
		// so each finished task is delivered once while finishedAllTasks keeps it.
		List<IProgressTask> list = new ArrayList<IProgressTask>();
		list.addAll(finishedTasks);
		finishedTasks.clear();
		return list;
	}
	/**
	 * 获取已完成的全部任务
	 * 
	 * @return 任务列表,此列表将一直增长,直到进程结束
	 */
	public List<IProgressTask> getFinishedAllTasks() {
		return finishedAllTasks;
	}
	
	public synchronized void addFinishedTask(IProgressTask task) {
		finishedTasks.add(task);
		finishedAllTasks.add(task);
	}
	
	public boolean hasSleepingTask() {
		return !sleepTasks.isEmpty();
	}
	
	public synchronized List<String> getSleepTasks() {
		return new ArrayList<String>(sleepTasks);
	}
	
	public synchronized void addSleepTask(String task) {
		sleepTasks.add(task);
	}
	
	public synchronized void removeSleepTask(String task) {
		// Removes only the first equal entry, so a name added twice stays listed until it is
		// removed twice.
		sleepTasks.remove(task);
	}
}
