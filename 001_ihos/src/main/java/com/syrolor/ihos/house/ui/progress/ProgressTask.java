/*
 * Pairs a site user and a house with the RunnerEvent reported for them; status and message come
 * from that event once it is set.
 */
package com.syrolor.ihos.house.ui.progress;

import com.syrolor.ihos.core.ui.progress.IProgressTask;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.RunnerEvent;

/**
 * 任务进度监视器的结果
 * 
 */
public class ProgressTask implements IProgressTask {

	private SiteUserModel user;
	private HouseModel house;
	private RunnerEvent event;
	
	public ProgressTask(SiteUserModel user, HouseModel house) {
		this.user = user;
		this.house = house;
	}
	
	public void setEvent(RunnerEvent event) {
		this.event = event;
	}
	
	public SiteUserModel getUser() {
		return user;
	}
	
	public HouseModel getHouse() {
		return house;
	}
	
	/**
	 * With no event set, the task reports CANCEL and a fixed cancellation message.
	 */
	public StatusCode getStatus() {
		return (event != null) ? event.getStatus() : StatusCode.CANCEL;
	}
	
	public String getMessage() {
		return (event != null) ? event.getMessage() : "已被取消";
	}

}
