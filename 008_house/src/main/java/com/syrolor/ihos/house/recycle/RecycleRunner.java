/*
 * Drives one recycle run for a site user. start sizes the progress monitor, deletes stored records
 * that have no destination id, and hands the rest to the subclass's run. A DefaultRecycleListener
 * is registered at construction, so finish events this runner fires lead to record deletion and
 * logging. Subclasses supply run and getStepCount, errors from any step become a finish event over
 * all input records, and the monitor is finished in every case.
 */
package com.syrolor.ihos.house.recycle;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.LogActType;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.KeepLiveRunner;
import com.syrolor.ihos.site.web.LoginRunner;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RecycleRunner extends KeepLiveRunner {
	private SiteUserModel user;
	private IPublishRecordService service;
	private DefaultRecycleListener listener;
	public RecycleRunner(SiteUserModel user,LoginRunner runner) {
		super(user,runner);
		this.user=user;
		listener=new DefaultRecycleListener(user);
		service=(IPublishRecordService) ServiceContext.getService(IPublishRecordService.class);
		addListener(listener);
	}
	public abstract int getStepCount(int total,boolean isDelete);
	public void setLogActType(LogActType actType) {
		listener.setLogActType(actType);
	}
	public void start(List<PublishRecordModel> records){
		// The delete flag is true only when the user's recycle action setting equals 2; the
		// monitor total is the login steps plus these recycle steps.
		int stepCount=getStepCount(records.size(),getEnv().getUserParam().getActionWhenRecycle()==2);
		monitor.start(getLoginStepCount()+stepCount);
		try {
			//删除不需删除的操作记录
			List<String> emptyGuids=new ArrayList<String>();
			List<PublishRecordModel> recycleRecords=new ArrayList<PublishRecordModel>(); 
			for (PublishRecordModel record : records) {
				// Records with an empty destination id are only removed from storage, e.g. three
				// records with one empty destId give one guid to delete and two records passed to
				// run.
				if(StringUtils.isEmpty(record.getDestId())){
					emptyGuids.add(record.getGuid());
				}else{
					recycleRecords.add(record);
				}
			}
			if (!emptyGuids.isEmpty()) {
				service.deleteRecord(getEnv().getOwner(), emptyGuids.toArray(new String[emptyGuids.size()]));	
			}
			//执行下架删除
			if (!recycleRecords.isEmpty()) {
				// When every record lacks a destination id, run is skipped and start itself fires
				// no finish event.
				run(recycleRecords);
			}
			
		} catch (IHosException e) {
			// The failure event carries every input record, including those already deleted for an
			// empty destination id.
			updateState(e.getStatusCode());
			report(e,records.toArray(new PublishRecordModel[records.size()]));
			fireFinish(new RecycleEvent(records, e));
		}catch (Exception e) {
			report(IHosModule.RECYCLE,e);
			fireFinish(new RecycleEvent(records, StatusCode.FAILURE));
		} finally {
			monitor.finish();
		}
		
	}
	public abstract void run(List<PublishRecordModel> records) throws IHosException;
	
	protected void report(IHosException e,PublishRecordModel...records) {
		StatusCode status=e.getStatusCode();
		// Only site-side and network errors are forwarded; site-side errors also call inValidate,
		// network errors whose message contains "网站提示" are dropped, and any other status reports
		// nothing.
		if (status.isAiHosError()) {
			inValidate();
			e.setHouseInfo(getRecord2String(records));
			e.setUserInfo(user.toString());
			report(IHosModule.RECYCLE,e);
		}else if(status==StatusCode.NET_CONNECT){
			if (!e.getMessage().contains("网站提示")) {
				e.setHouseInfo(getRecord2String(records));
				e.setUserInfo(user.toString());
				report(IHosModule.RECYCLE,e);
			}
		}
	}
	/**
	 * Appends each record's toString followed by a newline, so n records give n lines.
	 */
	private String getRecord2String(PublishRecordModel...records){
		StringBuffer buffer=new StringBuffer();
		for (PublishRecordModel record : records) {
			buffer.append(record.toString());
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
