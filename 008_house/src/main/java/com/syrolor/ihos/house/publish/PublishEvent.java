/*
 * Runner event for publishing one house; it is timestamped at construction and starts with the
 * PUBLISH_CANCEL status. Once setLogModel attaches a publish log, status and message are read from
 * that log instead, and finish() stamps the end time.
 */
package com.syrolor.ihos.house.publish;

import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.site.runner.RunnerEvent;
import com.syrolor.util.DatetimeUtils;

/*
 * 发布的事件通知
 */
public class PublishEvent extends RunnerEvent
{
	private long startTime;
	private long finishTime;
	
	private HouseModel house; //发布的房源
	private PublishLogModel model;

	public PublishEvent(Env env, HouseModel house)
	{
		this.house = house;
		this.startTime = DatetimeUtils.getTimeInMillis();
		
		this.setEnv(env);
		// This stays the reported status until a log model is attached, so an event that is never
		// given a log reads as cancelled.
		this.setStatus(StatusCode.PUBLISH_CANCEL);
	}
	
	public void setLogModel(PublishLogModel model)
	{
		this.model = model;
	}
	
	@Override
	public StatusCode getStatus()
	{
		if(model != null)
		{
			return model.getResult();
		}
		else
		{
			return super.getStatus();
		}
	}
	
	@Override
	public String getMessage()
	{
		if(model != null)
		{
			return model.getMessage();
		}
		else
		{
			// This branch is reached only without a log, so getStatus() here yields the inherited
			// status.
			return getStatus().getTitle();
		}
	}

	public HouseModel getHouseModel()
	{
		return house;
	}
	
	public PublishLogModel getLogModel()
	{
		return model;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getFinishTime()
	{
		return finishTime;
	}
	
	/**
	 * finishTime stays 0 until this is called.
	 */
	public void finish()
	{
		this.finishTime = DatetimeUtils.getTimeInMillis();
	}
	
}
