/*
 * Holds one refresh unit of work: the publish record, its refresh task, the site user and the
 * refresh type, plus a run time, a success flag and a message. The constructor stamps the run time
 * from DatetimeUtils.getCurrentTime, and DefaultRefreshListener later saves it as the log's
 * refresh time. The refresh type has no setter and stays as given at construction.
 */
package com.syrolor.ihos.house.refresh;

import com.syrolor.ihos.house.enums.RefreshType;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.model.RefreshTaskModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.DatetimeUtils;

public class RefreshJob {
	private PublishRecordModel publishRecord;
	private RefreshTaskModel refreshTask;
	private SiteUserModel siteUser;
	private String runTime;
	/**
	 * success starts false and message starts null; both change only through their setters, and
	 * DefaultRefreshListener logs the event's status and message instead of these.
	 */
	private boolean success;
	private String message;
	private RefreshType refreshType;
	public PublishRecordModel getPublishRecord() {
		return publishRecord;
	}
	public void setPublishRecord(PublishRecordModel publishRecord) {
		this.publishRecord = publishRecord;
	}
	public RefreshTaskModel getRefreshTask() {
		return refreshTask;
	}
	public void setRefreshTask(RefreshTaskModel refreshTask) {
		this.refreshTask = refreshTask;
	}
	public String getRunTime() {
		return runTime;
	}
	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public RefreshJob(PublishRecordModel publishLog,
			RefreshTaskModel refreshTask,SiteUserModel siteUser,RefreshType refreshType) {
		super();
		this.publishRecord = publishLog;
		this.refreshTask = refreshTask;
		this.siteUser=siteUser;
		this.refreshType=refreshType;
		setRunTime(DatetimeUtils.getCurrentTime());
	}
	public SiteUserModel getSiteUser() {
		return siteUser;
	}
	public void setSiteUser(SiteUserModel siteUser) {
		this.siteUser = siteUser;
	}
	public RefreshType getRefreshType() {
		return refreshType;
	}
	/**
	 * RefreshRunner attaches this text to reported exceptions, one line per job.
	 */
	@Override
	public String toString() {
		return "RefreshJob [message=" + message + ", publishLog="
				+ publishRecord + ", refreshTask=" + refreshTask
				+ ", refreshType=" + refreshType + ", runTime=" + runTime
				+ ", siteUser=" + siteUser + ", success=" + success + "]";
	}
}
