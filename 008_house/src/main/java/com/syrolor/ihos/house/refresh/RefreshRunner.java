/*
 * Drives one manual refresh run for a site user. start sizes the progress monitor, wraps each
 * record that has a destination id in a RefreshJob with a new task for its house guid, and passes
 * the jobs to the subclass's run. Unlike RecycleRunner, it registers no listener itself. Failures
 * become a finish event over the jobs built so far, and the monitor is finished in every case.
 */
package com.syrolor.ihos.house.refresh;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.RefreshType;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.model.RefreshTaskModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.KeepLiveRunner;
import com.syrolor.ihos.site.web.LoginRunner;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshRunner extends KeepLiveRunner {
	private SiteUserModel user;
	public RefreshRunner(SiteUserModel user,LoginRunner runner) {
		super(user,runner);
		this.user=user;
	}
	public abstract int getStepCount(int total);
	public void start(List<PublishRecordModel> records){
		List<RefreshJob> jobList=new ArrayList<RefreshJob>();
		// The step count uses all records, including those later skipped for an empty destination
		// id.
		monitor.start(getLoginStepCount()+getStepCount(records.size()));
		try {
			for (PublishRecordModel record : records) {
				// Records without a destination id get no job, so they are neither refreshed nor
				// deleted.
				if(!StringUtils.isEmpty(record.getDestId())){
					RefreshTaskModel taskModel=new RefreshTaskModel(record.getHouseGuid());
					jobList.add(new RefreshJob(record, taskModel, user,RefreshType.MANUAL));
				}
				
			}
			if (!jobList.isEmpty()) {
				run(jobList);
			}
			
		} catch (IHosException e) {
			updateState(e.getStatusCode());
			report(e,jobList.toArray(new RefreshJob[jobList.size()]));
			// The failure event lists only the built jobs, never the records that were skipped.
			fireFinish(new RefreshEvent(jobList, e));
		}catch (Exception e) {
			report(IHosModule.REFRESH,e);
			fireFinish(new RefreshEvent(jobList, StatusCode.FAILURE));
		} finally {
			monitor.finish();
		}
		
	}
	public abstract void run(List<RefreshJob> jobList) throws IHosException;
	
	protected void report(IHosException e,RefreshJob...jobs) {
		StatusCode status=e.getStatusCode();
		// Site-side errors call inValidate and are reported, network errors are reported unless
		// the message contains "网站提示", and any other status reports nothing.
		if (status.isAiHosError()) {
			inValidate();
			e.setHouseInfo(getRecord2String(jobs));
			e.setUserInfo(user.toString());
			report(IHosModule.REFRESH,e);
		}else if(status==StatusCode.NET_CONNECT){
			if (!e.getMessage().contains("网站提示")) {
				e.setHouseInfo(getRecord2String(jobs));
				e.setUserInfo(user.toString());
				report(IHosModule.REFRESH,e);
			}
		}
	}
	private String getRecord2String(RefreshJob...jobs){
		StringBuffer buffer=new StringBuffer();
		for (RefreshJob job : jobs) {
			buffer.append(job.toString());
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
