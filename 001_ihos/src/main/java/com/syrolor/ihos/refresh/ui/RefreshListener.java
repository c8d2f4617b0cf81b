/*
 * Tracks the outcome of one site user's manual refresh batch. The constructor creates a
 * ProgressTask per house guid, which the executor reads to find unfinished tasks. onFinish marks
 * each job's task finished in the shared ProgressEnv. On success it adds a run-time-stamped copy
 * of the user to the house's refresh list and syncs the house. On REFRESH_NOTFOUND it removes the
 * user from the house's publish list, and application errors are counted with the tracker.
 */
package com.syrolor.ihos.refresh.ui;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.refresh.RefreshEvent;
import com.syrolor.ihos.house.refresh.RefreshJob;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.house.ui.utils.SynchronizedUtils;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 刷新执行监听器(每个监听器对应与用户相关)
 * 
 */
final class RefreshListener implements IRunnerListener
{
	private ProgressEnv env;
	private SiteUserModel user;
	private Map<String, HouseModel> houses;
	private Map<String, ProgressTask> tasks;

	public RefreshListener(ProgressEnv env, SiteUserModel user, List<PublishRecordModel> records, Map<String, HouseModel> houses)
	{
		this.env = env;
		this.user = user;
		this.houses = houses;
		
		this.tasks = new HashMap<String, ProgressTask>();
		for (PublishRecordModel record : records)
		{
			String houseGuid = record.getHouseGuid();
			HouseModel house = this.houses.get(houseGuid);
			// Several records for the same house overwrite one another, leaving one task per
			// house.
			tasks.put(houseGuid, new ProgressTask(user, house));
		}
	}

	public Map<String, ProgressTask> getTasks()
	{
		return tasks;
	}

	public void onFinish(RunnerEvent event)
	{
		RefreshEvent e = (RefreshEvent) event;
		// 注意：每组RefreshJob为同一站点同一用户
		for (RefreshJob job : e.getRefreshJobs())
		{
			PublishRecordModel record = job.getPublishRecord();
			String houseGuid = record.getHouseGuid();
			ProgressTask task = tasks.get(houseGuid);
			// A job whose house has no task here still updates house state and the tracker counts.
			if (task != null)
			{
				task.setEvent(e);
				env.addFinishedTask(task);
			}
			StatusCode status = e.getStatus();
			if (status == StatusCode.SUCCESS)
			{
				HouseModel house = houses.get(houseGuid);
				if (house != null)
				{
					// The user is cloned before setExtra, so the run time is set on the added
					// entry rather than on this listener's user.
					SiteUserModel refreshUser = user.clone();
					refreshUser.setExtra(job.getRunTime());
					house.getRefreshSiteUserList().add(refreshUser);
					SynchronizedUtils.synHouseState(house);
				}
				// 跟踪
				if (record.getHouseType() == HouseType.SALE)
					UserTracker.trkAddHandRefresh(1, 0, 0);
				else
					UserTracker.trkAddHandRefresh(0, 1, 0);
			}
			else if (status == StatusCode.REFRESH_NOTFOUND)
			{
				HouseModel house = houses.get(houseGuid);
				if (house != null)
				{
					SiteUserModel refreshUser = user.clone();
					// List removal works through equals, so this depends on the clone comparing
					// equal to the stored entry.
					house.getPublishSiteUserList().remove(refreshUser);
					SynchronizedUtils.synHouseState(house);
				}
			}
			else if (status.isAiHosError())
			{
				UserTracker.trkAddHandRefresh(0, 0, 1);
			}
		}

	}

}
