/*
 * Persists the result of a refresh run. For each job in the finished RefreshEvent it saves one
 * refresh log entry, built from the job's record, task and site user plus the event's shared
 * status and message. When the status is REFRESH_NOTFOUND it then deletes the publish records of
 * all the jobs for the run's owner. Both services are looked up from ServiceContext when the
 * listener is created, and failures in saving or deleting are reported per call instead of thrown.
 */
package com.syrolor.ihos.house.refresh;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;
import com.syrolor.util.Guid;
import com.syrolor.util.StringUtils;

import java.util.List;

public class DefaultRefreshListener implements IRunnerListener {
	private IRefreshLogService service;
	private IPublishRecordService recordService;
	
	public DefaultRefreshListener() {
		service=(IRefreshLogService) ServiceContext.getService(IRefreshLogService.class);
		recordService=(IPublishRecordService) ServiceContext.getService(IPublishRecordService.class);
	}

	@Override
	public void onFinish(RunnerEvent event) {
		String owner=event.getEnv().getOwner();
		RefreshEvent result = (RefreshEvent) event;
		List<RefreshJob> jobs = result.getRefreshJobs();
		// Status and message come from the whole event, so on a failed run every job's log entry
		// records the same result.
		for (RefreshJob job : jobs) {
			RefreshLogModel model = new RefreshLogModel();
			model.setGuid(Guid.newGuid());
			model.setRefTime(job.getRunTime());
			model.setHouseGuid(job.getPublishRecord().getHouseGuid());
			model.setHouseType(job.getPublishRecord().getHouseType());
			model.setSiteId(job.getSiteUser().getSiteId());
			model.setTskTime(job.getRefreshTask().getRefreshTime());
			model.setResult(result.getStatus());
			String message=result.getMessage();
			// When the event has no message, the status title is stored in its place.
			if (StringUtils.isEmpty(message)) {
				message=result.getStatus().getTitle();
			}
			model.setMessage(message);
			model.setType(job.getRefreshType());
			model.setUsername(job.getSiteUser().getUsername());
			model.setOwner(owner);
			// A failed save is reported and the loop moves on to the next job.
			try {
				service.saveRefreshLog(model);
			} catch (Exception e) {
				ServiceContext.report(owner,IHosModule.REFRESH,e);
			}
		}
		// With REFRESH_NOTFOUND, the records of all jobs in the event are deleted, not just some
		// of them.
		if (result.getStatus()==StatusCode.REFRESH_NOTFOUND) {
			String[] guids=new String[jobs.size()];
			for (int i = 0; i < jobs.size(); i++) {
				guids[i]=jobs.get(i).getPublishRecord().getGuid();
			}
			try {
				recordService.deleteRecord(owner, guids);
			} catch (Exception e) {
				ServiceContext.report(owner,IHosModule.REFRESH,e);
			}
		}
		
	}

}
