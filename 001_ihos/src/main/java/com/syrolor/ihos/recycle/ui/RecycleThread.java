/*
 * Runnable that performs the recycle for one site account. run creates that account's
 * RecycleRunner through HouseFactoryManager, hands it the shared env plus its own monitor and
 * listener, and starts it on the account's records. The monitor and listener are made in the
 * constructor, so progress and tasks can be read before and while run executes.
 */
package com.syrolor.ihos.recycle.ui;

import com.syrolor.ihos.core.env.monitor.IMonitor;
import com.syrolor.ihos.core.env.monitor.ProgressMonitor;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.recycle.RecycleRunner;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;
import java.util.Map;

final class RecycleThread implements Runnable {

	private ProgressEnv env;
	private IMonitor monitor;
	private SiteUserModel user;
	private RecycleListener listener;
	private List<PublishRecordModel> records;

	public RecycleThread(ProgressEnv env, SiteUserModel user,
			List<PublishRecordModel> records, HouseModel... houses) {

		this.env = env;
		this.user = user;
		this.records = records;
		this.monitor = new ProgressMonitor();
		this.listener = new RecycleListener(env, user, records, houses);
	}

	@Override
	public void run() {
		try {
			RecycleRunner runner = HouseFactoryManager.singleton()
					.createRecycleRunner(user);
			runner.setEnv(env);
			runner.setMonitor(monitor);
			runner.addListener(listener);
			// Any exception from creating or running the runner is reported under the recycle
			// module instead of escaping the thread.
			runner.start(records);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.RECYCLE, e);
		}
	}

	public Map<String, ProgressTask> getTasks() {
		return listener.getTasks();
	}

	public int getProgress() {
		// The executor averages this value across all of its threads.
		return monitor.getProgress();
	}
}
