/*
 * Runs one refresh job: the constructor creates a progress monitor and a listener from the
 * environment, site user, records and house map. run() gets a refresh runner for that user, gives
 * it the environment, the monitor and both listeners, and starts it on the records. getTasks() and
 * getProgress() read from the same listener and monitor instances that were handed to the runner.
 */
package com.syrolor.ihos.refresh.ui;

import com.syrolor.ihos.core.env.monitor.IMonitor;
import com.syrolor.ihos.core.env.monitor.ProgressMonitor;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.refresh.DefaultRefreshListener;
import com.syrolor.ihos.house.refresh.RefreshRunner;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;
import java.util.Map;

final class RefreshThread implements Runnable {
	
	private List<PublishRecordModel> records;
	private SiteUserModel user;
	private ProgressEnv env;
	private IMonitor monitor;
	private RefreshListener listener;
	
	public RefreshThread(ProgressEnv env, SiteUserModel user, 
			List<PublishRecordModel> records, Map<String, HouseModel> houseMap) {
		this.env = env;
		this.user = user;
		this.records = records;
		this.monitor = new ProgressMonitor();
		this.listener = new RefreshListener(env, user, records, houseMap);
	}

	@Override
	public void run() {
		try {
			RefreshRunner runner = HouseFactoryManager.singleton().createRefreshRunner(user);
			runner.setEnv(env);
			runner.setMonitor(monitor);
			runner.addListener(listener);
			runner.addListener(new DefaultRefreshListener());
			runner.start(records);
		} catch (Exception e) {
			// Any exception from creating or running the runner is reported under the refresh
			// module and does not escape run().
			ExceptionReportor.report(IHosModule.REFRESH, e);
		}
	}
	
	public Map<String, ProgressTask> getTasks() {
		return listener.getTasks();
	}
	
	public int getProgress() {
		return monitor.getProgress();
	}
}
