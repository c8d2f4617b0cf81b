/*
 * Takes houses off several site accounts at once as one progress-tracked job. The constructor asks
 * IPublishRecordService for each account's publish records for the given houses and makes one
 * RecycleThread for every account that has any; start runs each on its own thread. All threads
 * share one ProgressEnv, into which their listeners record finished tasks. Progress, cancel
 * candidates and the task count are read back from the threads and that env.
 */
package com.syrolor.ihos.recycle.ui;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.progress.IExecutor;
import com.syrolor.ihos.core.ui.progress.IProgressTask;
import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecycleExecutor implements IExecutor {

	/**
	 * Sum of the record counts over the accounts that got a thread.
	 */
	private int totalSize;
	private ProgressEnv env;
	private List<RecycleThread> threads;

	public RecycleExecutor(List<SiteUserModel> siteUserList,
			HouseModel... houses) {

		this.env = new ProgressEnv();
		this.threads = new ArrayList<RecycleThread>();
		String[] houseGuids = new String[houses.length];
		for (int i = 0; i < houses.length; i++) {
			houseGuids[i] = houses[i].getGuid();
		}
		// Any failure during the lookup is reported and leaves the executor with only the threads
		// added so far, possibly none.
		try {
			IPublishRecordService service = (IPublishRecordService) ServiceContext
					.getService(IPublishRecordService.class);
			Map<SiteUserModel, List<PublishRecordModel>> map = service
					.getRecords(env.getOwner(), houseGuids, siteUserList);
			for (SiteUserModel user : siteUserList) {
				List<PublishRecordModel> records = map.get(user);
				// Accounts with a null or empty record list get no thread and add nothing to the
				// task count.
				if (records != null && !records.isEmpty()) {
					threads
							.add(new RecycleThread(env, user, records, houses));
					totalSize += records.size();
				}
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.RECYCLE, e);
		}
	}

	@Override
	public void start() {
		for (RecycleThread thread : threads) {
			new Thread(thread).start();
		}
	}

	// 进度池
	@Override
	public int getProgress() {
		int total = 0;
		for (RecycleThread thread : threads) {
			total += thread.getProgress();
		}
		// With no threads the job counts as complete, which also avoids dividing by zero.
		if (threads.isEmpty()) {
			return 100;
		}
		// This is a plain average with integer division: three threads at 100, 50 and 0 give 150 /
		// 3 = 50.
		return total / threads.size();
	}

	@Override
	public String getName() {
		return "下架";//$NON-NLS-1$
	}

	@Override
	public List<IProgressTask> getCancelTasks() {
		List<IProgressTask> cancelTasks = new ArrayList<IProgressTask>();
		List<IProgressTask> finishTasks = this.env.getFinishedAllTasks();
		// A task counts as cancelled when it was never added to the env's finished list.
		for (RecycleThread thread : threads) {
			for (ProgressTask task : thread.getTasks().values()) {
				if (!finishTasks.contains(task)) {
					cancelTasks.add(task);
				}
			}
		}
		return cancelTasks;
	}

	@Override
	public ProgressEnv getEnv() {
		return env;
	}

	@Override
	public int getTaskSize() {
		return totalSize;
	}
}
