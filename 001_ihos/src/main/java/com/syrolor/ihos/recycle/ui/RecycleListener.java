/*
 * Tracks one site account's recycle run, keeping one progress task per house and reacting when the
 * runner reports records done. Tasks are built up front from the publish records and keyed by
 * house guid, so they exist before the run starts. onFinish marks them finished in the shared
 * ProgressEnv and, on success, removes the account from the house's publishing users.
 */
package com.syrolor.ihos.recycle.ui;

import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.recycle.RecycleEvent;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.house.ui.utils.SynchronizedUtils;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RecycleListener implements IRunnerListener {

	private ProgressEnv env;
	private SiteUserModel user;
	private Map<String, HouseModel> houses;
	private Map<String, ProgressTask> tasks;

	public RecycleListener(ProgressEnv env, SiteUserModel user,
			List<PublishRecordModel> records, HouseModel... houses) {

		this.env = env;
		this.user = user;
		this.houses = new HashMap<String, HouseModel>();
		for (HouseModel house : houses) {
			this.houses.put(house.getGuid(), house);
		}
		// There is one task per distinct house guid: several records for the same guid leave only
		// the last task, and a guid not among the given houses gets a task with a null house.
		tasks = new HashMap<String, ProgressTask>();
		for (PublishRecordModel record : records) {
			String houseGuid = record.getHouseGuid();
			HouseModel house = this.houses.get(houseGuid);
			tasks.put(houseGuid, new ProgressTask(user, house));
		}
	}

	public Map<String, ProgressTask> getTasks() {
		return tasks;
	}

	@Override
	public void onFinish(RunnerEvent event) {
		// Events reaching this listener must be RecycleEvent instances, or this cast throws.
		RecycleEvent e = (RecycleEvent) event;
		for (PublishRecordModel record : e.getRecords()) {
			String houseGuid = record.getHouseGuid();
			ProgressTask task = tasks.get(houseGuid);
			// Records whose guid has no task skip the progress step but still go through the
			// success step below.
			if (task != null) {
				task.setEvent(e);
				this.env.addFinishedTask(task);
			}
			// 下架成功后从房源的发布用户列表中移除该用户
			if (e.getStatus() == StatusCode.SUCCESS) {
				HouseModel house = houses.get(houseGuid);
				if (house != null) {
					house.getPublishSiteUserList().remove(user);
					// Runs after the removal, so the synchronized state reflects the shortened
					// publish list.
					SynchronizedUtils.synHouseState(house);
				}
			}
		}
	}
}
