package com.syrolor.ihos.web;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.house.refresh.RefreshEvent;
import com.syrolor.ihos.house.refresh.RefreshJob;
import com.syrolor.ihos.house.refresh.RefreshRunner;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.web.LoginRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 刷新房源：逐条提交到网站，每条的结果各发一个事件；房源本身的问题（刷新太频繁、房源不存在）只记在该条上，
 * 帐号和网络的问题抛出，由调用者记在全部房源上
 */
public class WebRefreshRunner extends RefreshRunner {

	public WebRefreshRunner(SiteUserModel user, LoginRunner runner) {
		super(user, runner);
	}

	/**
	 * One progress step per job. Login steps are reported separately in run.
	 */
	@Override
	public int getStepCount(int total) {
		return total;
	}

	@Override
	public void run(List<RefreshJob> jobList) throws IHosException {
		int loginSteps = getLoginStepCount();
		HttpClient client = login();
		monitor.stepIn(loginSteps);
		// An account or network error aborts the loop, so later jobs get no event from this run.
		for (RefreshJob job : jobList) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			WebPage.add(params, "id", job.getPublishRecord().getDestId());
			try {
				WebPage.check(client.doPost(WebPage.url(getSite(), "member/refresh"), params, 200));
				job.setSuccess(true);
				fireFinish(new RefreshEvent(job));
			} catch (IHosException e) {
				if (!isHouseError(e)) {
					throw e;
				}
				// The message stays on the job, and the loop continues with the next house.
				job.setMessage(e.getMessage());
				fireFinish(new RefreshEvent(job, e.getStatusCode(), e.getMessage()));
			} catch (IOException e) {
				throw WebPage.netError(e);
			}
			monitor.stepIn(1);
		}
	}

	/**
	 * 发布和刷新提示（5xx、6xx）是房源本身的问题
	 */
	static boolean isHouseError(IHosException e) {
		// Example: 503 gives group 5 and 601 gives 6, so both stay on the job; 401 or 700 are
		// thrown.
		int group = e.getStatusCode().getValue() / 100;
		return group == 5 || group == 6;
	}
}
