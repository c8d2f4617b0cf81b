/*
 * Prepares a manual refresh of the given houses for the given site users, shown in a progress
 * dialog. The constructor loads each user's publish records for those houses and can drop houses
 * published or already refreshed today. It then creates one RefreshThread per user that still has
 * records and adds their record counts to totalSize. start launches each RefreshThread on its own
 * thread. getProgress averages their progress, and getCancelTasks lists the tasks that are not yet
 * in the shared ProgressEnv's finished list.
 */
package com.syrolor.ihos.refresh.ui;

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
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RefreshExecutor implements IExecutor
{
	private int totalSize;
	private ProgressEnv env;
	private List<RefreshThread> threads;
	
	public RefreshExecutor(boolean ignoreTodayPublishedHouse, boolean ignoreTodayRefreshedHouse, List<SiteUserModel> siteUserList, HouseModel... houses)
	{
		threads = new ArrayList<RefreshThread>();
		env = new ProgressEnv();
		Map<String, HouseModel> houseMap = new HashMap<String, HouseModel>();
		for (HouseModel house : houses)
		{
			// Houses are keyed by guid; when a guid repeats, the last house wins.
			houseMap.put(house.getGuid(), house);
		}
		try
		{
			// If loading fails, the failure is reported and the executor keeps whatever threads it
			// had built, possibly none, which getProgress treats as complete.
			Map<SiteUserModel, List<PublishRecordModel>> map = getRecordMap(siteUserList, houseMap);
			for (SiteUserModel user : siteUserList)
			{
				List<PublishRecordModel> records = map.get(user);
				/** 过滤房源 */
				if (ignoreTodayPublishedHouse || ignoreTodayRefreshedHouse)
					records = getRecords(user, records, houseMap, ignoreTodayPublishedHouse, ignoreTodayRefreshedHouse);
				// Users with no records, or with every record filtered out, get no thread and add
				// nothing to totalSize.
				if (records == null || records.isEmpty())
					continue;
				threads.add(new RefreshThread(env, user, records, houseMap));
				totalSize += records.size();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ExceptionReportor.report(IHosModule.REFRESH, e);
		}
	}
	
	/** 根据房源取得发布记录 
	 * @throws Exception */
	private Map<SiteUserModel, List<PublishRecordModel>> getRecordMap(List<SiteUserModel> siteUserList, Map<String, HouseModel> houseMap) throws Exception
	{
		Set<String> keySet = houseMap.keySet();
		String[] houseGuids = keySet.toArray(new String[keySet.size()]);
		IPublishRecordService service = ServiceContext.getService(IPublishRecordService.class);
		// Records for all houses and users come back in one call, grouped by site user.
		return service.getRecords(env.getOwner(), houseGuids, siteUserList);
	}
	
	/** 过滤今日已发布或已刷新过的房源 */
	private List<PublishRecordModel> getRecords(SiteUserModel user, List<PublishRecordModel> records, Map<String, HouseModel> houseMap, boolean ignoreTodayPublishedHouse, boolean ignoreTodayRefreshedHouse)
	{
		if (records == null || records.isEmpty())
			return null;
		List<PublishRecordModel> recordList = new ArrayList<PublishRecordModel>();
		String today = DatetimeUtils.getCurrentDate();
		for (PublishRecordModel record : records)
		{
			HouseModel house = houseMap.get(record.getHouseGuid());
			if (house == null)
				continue;
			// This relies on the record time string beginning with the date in the form that
			// getCurrentDate returns.
			if (ignoreTodayPublishedHouse && record.getTime().startsWith(today))
				continue;
			// A house counts as refreshed today when its refresh user list holds this user, which
			// RefreshListener adds after each successful refresh.
			if (ignoreTodayRefreshedHouse && house.getRefreshSiteUserList().contains(user))
				continue;
			recordList.add(record);
		}
		return recordList;
	}

	public void start()
	{
		for (RefreshThread thread : threads)
		{
			new Thread(thread).start();
		}
	}
	
	public int getProgress()
	{
		int total = 0;
		for (RefreshThread thread : threads)
		{
			total += thread.getProgress();
		}
		// Average of per-thread progress, e.g. 100 and 50 give 75; no threads means nothing left to do.
		if (threads.isEmpty())
			return 100;
		return total / threads.size();
	}
	
	public List<IProgressTask> getCancelTasks()
	{
		List<IProgressTask> cancelTasks = new ArrayList<IProgressTask>();
		List<IProgressTask> finishTasks = env.getFinishedAllTasks();
		for (RefreshThread thread : threads)
		{
			for (ProgressTask task : thread.getTasks().values())
			{
				// Any task that is missing from the finished list at the time of the call counts
				// as cancelled.
				if (!finishTasks.contains(task))
					cancelTasks.add(task);
			}
		}
		return cancelTasks;
	}
	
	public ProgressEnv getEnv()
	{
		return env;
	}
	
	public int getTaskSize()
	{
		return totalSize;
	}
	
	public String getName()
	{
		return "刷新";
	}

}
