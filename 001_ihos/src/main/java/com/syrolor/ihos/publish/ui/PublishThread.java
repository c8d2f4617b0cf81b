/*
 * Publishes a batch of houses to one site account on a worker thread and reports each outcome to a
 * shared progress environment. The constructor makes one PublishTask per house whose property-type
 * group the site supports. It can skip houses this account already published today, and it copies
 * the account's parameters into the environment. run() then passes the tasks one at a time to a
 * single PublishRunner, pausing between them. The inner FinishListener logs each result and marks
 * the task finished, so its current task must be set before each start.
 */
package com.syrolor.ihos.publish.ui;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.publish.PublishEvent;
import com.syrolor.ihos.house.publish.PublishRunner;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PublishThread implements Runnable {
	private ProgressEnv env;
	private SiteUserModel user;
	private List<PublishTask> tasks;
	private FinishListener listener;

	public PublishThread(ProgressEnv env, SiteUserModel user,
			boolean ignoreTodayPublishedHouse, HouseModel... houses) {
		this.env = env;
		this.user = user;
		listener = new FinishListener();
		tasks = new ArrayList<PublishTask>();
		for (HouseModel house : houses) {
			if (!user.getSite().isSupportProTypeGroup(
					house.getPropertyType().getGroup())) {
				continue;
			}
			if (ignoreTodayPublishedHouse && isTodayPublished(house)) {
				continue;
			}
			tasks.add(new PublishTask(user, house));
		}

		for (Map.Entry<String, String> entry : user.getParams().entrySet()) {
			this.env.getUserParam().setParam(entry.getKey(), entry.getValue());
		}
	}
	
	private boolean isTodayPublished(HouseModel house) {
		List<SiteUserModel> publishUserList = house.getPublishSiteUserList();
		// indexOf relies on the account's equals. The matching entry's extra holds its publish
		// time as a string, and a prefix match against the current date string means the house was
		// published today.
		int index = publishUserList.indexOf(user);
		if (index >= 0) {
			String publishTime = (String) publishUserList.get(index).getExtra();
			return publishTime.startsWith(DatetimeUtils.getCurrentDate());
		} else {
			return false;
		}
	}

	@Override
	public void run() {
		try {
			PublishRunner runner = HouseFactoryManager.singleton()
					.createPublishRunner(user);
			runner.setEnv(env);
			runner.addListener(listener);

			int index = 0;
			// Minimum gap in seconds for this site. For example, 30 gives Thread.sleep(30000)
			// before every task after the first.
			int waiting = PublishPreferencePage.getMinGap(user.getSite());
			for (PublishTask task : tasks) {
				// index counts every task, including ones refused here, so a task that follows a
				// refused first task still waits the gap.
				if (checkIHosAuth(task)) {
					if (env.isTerminate()) {
						break;
					}

					if (index > 0 && waiting > 0) {
						String message = getSleepMessage(waiting);
						env.addSleepTask(message);
						try {
							Thread.sleep(waiting * 1000);
						} catch (Exception e) {
						}
						env.removeSleepTask(message);
					}

					runner.setLogger(task.getLogger());
					runner.setMonitor(task.getMonitor());
					// Must come before start so that onFinish attaches the event to this task and
					// not to the previous one.
					listener.setTask(task);
					runner.start(task.getHouse());
				} else {
					// Refused tasks are marked finished at once, carrying the IHOSEXPIRY or
					// IHOSLIMIT event that checkIHosAuth set.
					env.addFinishedTask(task);
				}
				index++;
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.PUBLISH, e);
		}
	}

	public List<PublishTask> getTasks() {
		return tasks;
	}

	private String getSleepMessage(int waiting) {
		String time = null;
		// Waits over 60 seconds are shown in whole minutes by integer division, so 90 becomes 1
		// 分钟; 60 or less stays in seconds.
		if (waiting > 60) {
			time = (waiting / 60) + " 分钟";
		} else {
			time = waiting + " 秒";
		}

		return user.getSiteName() + "限制两次发布至少间隔 " + time + "，稍事休息，请耐心等待...";
	}
	
	private boolean checkIHosAuth(PublishTask task) {
		// The licence is read again for every task, so the check uses its current publish count.
		// The status is expiry when no days remain and the daily limit otherwise.
		UserLicence userLicence = OnLineContext.getUserLicence();
		if (userLicence.getCanPublishCount() <= 0) {
			PublishEvent event = new PublishEvent(env, task.getHouse());
			event.setStatus(userLicence.getExpiryDays() <= 0 ? StatusCode.IHOSEXPIRY
					: StatusCode.IHOSLIMIT);
			task.setEvent(event);
			return false;
		}
		return true;
	}

	class FinishListener implements IRunnerListener {

		private PublishTask task;
		private IPublishLogService service;

		public void setTask(PublishTask task) {
			this.task = task;

			service = (IPublishLogService) ServiceContext
					.getService(IPublishLogService.class);
		}

		@Override
		public void onFinish(RunnerEvent event) {
			// The log is written before the task is marked finished. A failed write is reported
			// but does not stop the task from finishing.
			writeLog((PublishEvent) event);
			task.setEvent((PublishEvent) event);
			env.addFinishedTask(task);
		}

		private void writeLog(PublishEvent event) {
			PublishLogModel model = event.getLogModel();
			if (model == null) {
				return;
			}

			try {
				service.addLog(model);
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionReportor.report(IHosModule.PUBLISH, e);
			}
		}
	}

}
