/*
 * Reacts to a finished recycle run. When the event reports success, it deletes the event's publish
 * records for the run's owner and writes one user log entry that lists their destination ids. One
 * listener is created per site user, and the record and log services are looked up from
 * ServiceContext at construction. The log action is RECYCLE unless setLogActType changes it before
 * the run finishes.
 */
package com.syrolor.ihos.house.recycle;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.LogActType;
import com.syrolor.ihos.core.service.ISiteUserLogService;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;

import java.util.List;

final class DefaultRecycleListener implements IRunnerListener {
	private SiteUserModel user;
	private LogActType actType;
	private IPublishRecordService service;
	private ISiteUserLogService logService;
	public DefaultRecycleListener(SiteUserModel user) {
		this.user = user;
		actType = LogActType.RECYCLE;
		service = (IPublishRecordService) ServiceContext
				.getService(IPublishRecordService.class);
		logService = (ISiteUserLogService) ServiceContext
				.getService(ISiteUserLogService.class);
	}
	public void setLogActType(LogActType actType) {
		this.actType = actType;
	}
	@Override
	public void onFinish(RunnerEvent event) {
		RecycleEvent result = (RecycleEvent) event;
		// Events that are not SUCCESS are ignored, so nothing is deleted or logged for them.
		if (result.getStatus()==StatusCode.SUCCESS) {
			String owner=event.getEnv().getOwner();
			try {
				StringBuffer buffer=new StringBuffer();
				List<PublishRecordModel> records=result.getRecords();
				String[] guids=new String[records.size()];
				for (int i = 0; i < records.size(); i++) {
					guids[i]=records.get(i).getGuid();
					// Each destination id is followed by a comma, so records with ids A and B log
					// "A,B," with a trailing comma; an empty record list logs an empty string and
					// deletes an empty guid array.
					buffer.append(records.get(i).getDestId());
					buffer.append(",");
				}
				// Deletion runs before logging; if it throws, the log entry is skipped and the
				// exception is reported below rather than thrown.
				service.deleteRecord(owner,guids);
				logService.saveLog(user.getSiteId(), user.getUsername(),
						actType, buffer.toString(), event.getEnv());
			} catch (Exception e) {
				ServiceContext.report(owner,IHosModule.RECYCLE,e);
			}
		}
	}
}
