/*
 * Listener that keeps the record list from a successful recycle run so it can be fetched later
 * through getRecords.
 */
package com.syrolor.ihos.house.publish;

import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.recycle.RecycleEvent;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;

import java.util.List;

public class PublishRecycleListener implements IRunnerListener
{
	private List<PublishRecordModel> records;
	
	public void onFinish(RunnerEvent event)
	{
		// Any event that is not a RecycleEvent fails this cast. A non-success status leaves the
		// previous records, or null, untouched.
		RecycleEvent result = (RecycleEvent) event;
		if(result.getStatus() == StatusCode.SUCCESS)
		{
			records = result.getRecords();
		}
	}
	
	public List<PublishRecordModel> getRecords()
	{
		return records;
	}

}
