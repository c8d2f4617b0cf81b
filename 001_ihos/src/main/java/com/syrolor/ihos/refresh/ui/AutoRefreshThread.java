/*
 * Runs the background loop that refreshes the logged-in owner's houses on schedule, for as long as
 * the licence still allows refreshes. Each pass reads the tasks due between startPoint and three
 * minutes from now, then groups the matching publish records into jobs per enabled site user. It
 * then runs one refresh runner per user, with the default and auto-refresh listeners attached.
 * Users that KeepLiveThread lists as busy are skipped. After each pass, schedule sleeps out the
 * rest of the window and moves startPoint; when the loop ends, the static shutdown flag is set.
 */
package com.syrolor.ihos.refresh.ui;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.model.ControlParams;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.enums.RefreshType;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.model.RefreshTaskModel;
import com.syrolor.ihos.house.refresh.DefaultRefreshListener;
import com.syrolor.ihos.house.refresh.RefreshEvent;
import com.syrolor.ihos.house.refresh.RefreshJob;
import com.syrolor.ihos.house.refresh.RefreshRunner;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.house.service.IRefreshTaskService;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 自动刷新线程(系统只存在一个自动刷新线程)
 * 
 */
public class AutoRefreshThread implements Runnable
{
	/**
	 * Width of each scan window in minutes, and also the target length of one pass, since schedule
	 * sleeps until RANGE * MINUTE ms have gone by.
	 */
	private static final int RANGE = 3; // 扫描刷新任务分钟范围
	private static final int MINUTE = 1000 * 60;

	/** 初始化所有参与自动刷新用户线程 */
	public static void startup()
	{
		UserLicence userLicence = OnLineContext.getUserLicence();
		// Test-level licences and licences with zero or negative expiry days start neither thread.
		if (userLicence.isTestLevel() || userLicence.getExpiryDays() <= 0)
			return;
		//启动会话保活线程
		KeepLiveThread keepLiveRunnable = new KeepLiveThread();
		Thread keepLiveThread = new Thread(keepLiveRunnable,"KeepLiveThread");
		keepLiveThread.start();
		
		AutoRefreshThread refreshRunnable = new AutoRefreshThread();
		Thread refreshThread = new Thread(refreshRunnable,"autoRefreshThread");
		refreshThread.start();
	}
	
	/**
	 * Set only when run leaves its loop, and never reset, so isShutdown stays true from then on.
	 */
	private static boolean shutdown;

	public static boolean isShutdown()
	{
		return shutdown;
	}
	
	private String owner;
	private IUserService userService;
	private IRefreshLogService logService;
	private IRefreshTaskService taskService;
	private IPublishRecordService recordService;
		
	public AutoRefreshThread()
	{
		// Owner and services are captured once at construction, so every pass scans for the user
		// who was logged in when startup ran.
		this.owner = LoginContext.getUsername();
		this.userService = ServiceContext.getService(IUserService.class);
		this.logService = ServiceContext.getService(IRefreshLogService.class);
		this.taskService = ServiceContext.getService(IRefreshTaskService.class);
		this.recordService = ServiceContext.getService(IPublishRecordService.class);
	}

	@Override
	public void run()
	{
		// startPoint carries across passes: each scan runs from it to now plus RANGE, and schedule
		// moves it forward afterwards.
		Calendar startPoint = DatetimeUtils.getCalendar();
		UserLicence userLicence = OnLineContext.getUserLicence();
		// The same licence object is checked each pass and again before each user's batch; the
		// thread ends once its refresh count is zero or less.
		while (userLicence.getCanRefreshCount() > 0)
		{
			long startTime = System.currentTimeMillis();
			// The window end comes from the current time, not from startPoint; for example, a pass
			// starting at 10:00 scans up to 10:03 even if startPoint lags behind.
			Calendar featurePoint = DatetimeUtils.getCalendar();
			featurePoint.add(Calendar.MINUTE, RANGE);
			try
			{
				// 扫描刷新任务
				List<RefreshTaskModel> tasks = taskService.getRefreshTaskByPeriod(owner, startPoint, featurePoint);
				Map<SiteUserModel, List<RefreshJob>> jobMap = buildRefreshJob(tasks);
				// 开始刷新
				UserParams userParams = OnLineContext.getUserParam();
				ControlParams controlParams = OnLineContext.getControlParam();
				HouseFactoryManager manager = HouseFactoryManager.singleton();
				RefreshRunner runner;
				for (Map.Entry<SiteUserModel, List<RefreshJob>> entry : jobMap.entrySet())
				{
					if (userLicence.getCanRefreshCount() <= 0)
						break;
					SiteUserModel user = entry.getKey();
					List<RefreshJob> jobList = entry.getValue();
					// One runner per site user, since every job in this list shares that user.
					runner = manager.createRefreshRunner(user);
					runner.setEnv(new Env(userParams, controlParams));
					runner.addListener(new DefaultRefreshListener());
					runner.addListener(new AutoRefreshListener());
					try
					{
						runner.run(entry.getValue());
					}
					catch (IHosException e)
					{
						// Only application errors are reported with the user attached, but every
						// IHosException is still fired as a finish event, so both listeners see
						// the batch result.
						if (e.getStatusCode().isAiHosError())
						{
							e.setUserInfo(user.toString());
							runner.report(IHosModule.REFRESH, e);
						}
						runner.fireFinish(new RefreshEvent(jobList, e));
					}
					catch (Exception e)
					{
						runner.report(IHosModule.REFRESH, e);
						// Any other exception becomes a FAILURE finish event for the whole batch.
						runner.fireFinish(new RefreshEvent(jobList, StatusCode.FAILURE));
					}
				}
			}
			catch (Exception e)
			{
				// A failure while scanning or building jobs skips the rest of this pass; the loop
				// carries on with the next window.
				ExceptionReportor.report(IHosModule.REFRESH, e);
			}
			finally
			{
				long spendTime = System.currentTimeMillis() - startTime;
				// Runs after failed passes too, so the loop always waits out the window instead of
				// spinning.
				schedule(startPoint, featurePoint, spendTime);
			}						
		}
		
		shutdown = true;
	}

	/** 构建刷新任务 */
	private Map<SiteUserModel, List<RefreshJob>> buildRefreshJob(List<RefreshTaskModel> tasks) throws Exception
	{
		// LinkedHashMap keeps users in the order their first job was added, which is the order
		// their runners execute.
		Map<SiteUserModel, List<RefreshJob>> jobMap = new LinkedHashMap<SiteUserModel, List<RefreshJob>>();
		if (tasks.isEmpty())
			return jobMap;
		
		List<String> guidList = new ArrayList<String>();
		Map<String, RefreshTaskModel> taskMap = new HashMap<String, RefreshTaskModel>();
		for (RefreshTaskModel task : tasks)
		{
			String houseGuid = task.getHouseGuid();
			if (!guidList.contains(houseGuid))
				guidList.add(houseGuid);
			// One task is kept per house, and a later task replaces it only if it is a KEY task.
			// For example, BAK then KEY for the same house keeps KEY, while KEY then BAK keeps the
			// first KEY.
			if (taskMap.containsKey(houseGuid) && task.getTimeType() != RefreshTimeType.KEY)
				continue;//同时段内同刷新点刷新任务只选取一个
			taskMap.put(houseGuid, task);
		}
		String[] guids = guidList.toArray(new String[guidList.size()]);
		List<PublishRecordModel> records = recordService.getRecords(owner, guids);
		if (records.isEmpty())
			return jobMap;
		
		// 所有刷新站点用户
		Map<String, SiteUserModel> userMap = new HashMap<String, SiteUserModel>();
		for (SiteUserModel user : getEnableUsers(owner))
		{
			SiteModel site = user.getSite();
			if (site == null || !site.isSupportRefresh())
				continue;
			//根据站点引擎过滤
			if (!SiteManager.singleton().contains(site.getId()))
				continue;
			// Keys take the form siteId_username, the same form used for records below and by
			// KeepLiveThread.flush.
			String userKey = new StringBuilder().append(user.getSiteId()).append("_").append(user.getUsername()).toString();
			//根据会话包活过滤
			if (KeepLiveThread.contains(userKey))
				continue;
			userMap.put(userKey, user);
		}
		if (userMap.isEmpty())
			return jobMap;
		
		// limitMap maps a siteId_username key to the house guids already at their daily refresh
		// limit; lockUserList holds users limited for today as a whole.
		Map<String, List<String>> limitMap = logService.getTodayLimitHouses(owner);
		List<SiteUserModel> lockUserList = logService.getTodayLimitSiteUsers(owner);
		for (RefreshTaskModel task : taskMap.values())
		{
			String houseGuid = task.getHouseGuid();
			// Each kept task is matched against every record for its house, so a house published
			// under several site users yields one job per eligible user.
			for (PublishRecordModel record : records)
			{
				if (!record.getHouseGuid().equals(houseGuid))
					continue;
				String userKey = new StringBuilder().append(record.getSiteId()).append("_").append(record.getUsername()).toString();
				SiteUserModel user = userMap.get(userKey);
				if (user == null || lockUserList.contains(user))
					continue;//站点用户被过滤，则跳过
				List<String> houseGuids = limitMap.get(userKey);
				if (houseGuids != null && houseGuids.contains(houseGuid))
					continue; //用户房源已日刷新上限，则跳过
				// BAK tasks are dropped for sites that do not support backup refresh points; KEY
				// tasks always pass this check.
				if (!user.getSite().isSupportBakRefresh() && task.getTimeType() == RefreshTimeType.BAK)
					continue; // 备用刷新点，如果用户不支持，则跳过
				List<RefreshJob> jobs = jobMap.get(user);
				if (jobs == null)
				{
					jobs = new LinkedList<RefreshJob>();
					jobMap.put(user, jobs);
				}
				jobs.add(new RefreshJob(record, task, user, RefreshType.AUTO));
			}
		}
		return jobMap;
	}

	/** 取得所有已启用的站点用户 */
	private List<SiteUserModel> getEnableUsers(String owner) throws Exception
	{
		List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
		List<SiteUserModel> users = userService.getUsers(new String[] { owner });
		for (SiteUserModel user : users)
		{
			// Only users whose state is enabled are returned; the caller then filters them further
			// by site.
			if (user.getState().isEnable())
				userList.add(user);
		}
		return userList;
	}
	
	//调度等待 
	private void schedule(Calendar startPoint, Calendar oldFeaturePoint, long spendTime)
	{
		//--> 处理当前执行周期内无执行任务时，睡眠等待到周期结束
		long sleepTime = RANGE * MINUTE - spendTime;
		// For example, a pass that took 40 s sleeps 140 s; a pass longer than the window does not
		// sleep at all.
		if (sleepTime > 0)//过了执行周期后仍然没有完成任务，不睡眠等待
		{
			try
			{
				Thread.sleep(sleepTime);
			}
			catch (Exception e){}
			// After sleeping, spendTime counts the whole window, so near below is based on the
			// full elapsed time.
			spendTime += sleepTime;
		}
		
		//--> 按时间步进，而非按执行周期步进
		//计划是每隔3分钟执行一次。但是执行开始时间是在新起点
		
		long now = DatetimeUtils.getTimeInMillis();
		long near = startPoint.getTimeInMillis() + spendTime;
		// near is the expected current time if startPoint was accurate. With startPoint 10:00 and
		// 40 s plus 140 s elapsed, near is 10:03. If the clock reads about 10:03, the next scan
		// starts at the old window end of 10:03. If startPoint had lagged and the clock reads
		// 10:05, the scan restarts at 10:05.
		if (Math.abs(now - near) > MINUTE)//时差绝对值超过1分钟，则新起点为当前系统时间
			startPoint.setTimeInMillis(now);
		else //重置新起点
			startPoint.setTimeInMillis(oldFeaturePoint.getTimeInMillis());
	}

}
