/*
 * Records the result of each automatic refresh batch with the user tracker. A successful batch
 * adds one sale or one other-type count per job and posts a REFRESH sync event. A batch whose
 * status is an application error adds its whole job count as failures.
 */
package com.syrolor.ihos.refresh.ui;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.core.ui.editor.syn.SynEvent;
import com.syrolor.ihos.core.ui.editor.syn.SynManager;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.refresh.RefreshEvent;
import com.syrolor.ihos.house.refresh.RefreshJob;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;

final class AutoRefreshListener implements IRunnerListener
{
	public void onFinish(RunnerEvent event)
	{
		RefreshEvent e = (RefreshEvent) event;
		int size = e.getRefreshJobs().size();
		if (event.getStatus() == StatusCode.SUCCESS)
		{
			// 跟踪
			for (RefreshJob job : e.getRefreshJobs())
			{
				HouseType type = job.getPublishRecord().getHouseType();
				if (type == HouseType.SALE)
					UserTracker.trkAddAutoRefresh(1, 0, 0);
				else
					UserTracker.trkAddAutoRefresh(0, 1, 0);
			}
			// 同步
			SynManager.singleton().notifySyn(new SynEvent(SynType.REFRESH, event));
		}
		else if (event.getStatus().isAiHosError())
		{
			// Failures are counted per batch, so a failed batch of 4 jobs adds 4 in one call.
			UserTracker.trkAddAutoRefresh(0, 0, size);
		}
	}
}
