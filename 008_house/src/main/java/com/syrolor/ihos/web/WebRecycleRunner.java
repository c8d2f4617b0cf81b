package com.syrolor.ihos.web;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.recycle.RecycleEvent;
import com.syrolor.ihos.house.recycle.RecycleRunner;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.web.LoginRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 下架房源：按用户选项删除（actionWhenRecycle 为 2）或移入网站的待上架库存，网站上已不存在的房源视为已下架；
 * 全部成功后发出成功事件，由默认监听器删除本地的发布记录
 */
public class WebRecycleRunner extends RecycleRunner {

	public WebRecycleRunner(SiteUserModel user, LoginRunner runner) {
		super(user, runner);
	}

	/**
	 * One step per record in either mode, since delete and offline each take one request. Login
	 * steps are reported separately in run.
	 */
	@Override
	public int getStepCount(int total, boolean isDelete) {
		return total;
	}

	@Override
	public void run(List<PublishRecordModel> records) throws IHosException {
		int loginSteps = getLoginStepCount();
		HttpClient client = login();
		monitor.stepIn(loginSteps);
		// Any setting other than 2 sends offline, which moves the house to the site's pending
		// stock.
		String mode = getEnv().getUserParam().getActionWhenRecycle() == 2 ? "delete" : "offline";
		for (PublishRecordModel record : records) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			WebPage.add(params, "id", record.getDestId());
			WebPage.add(params, "mode", mode);
			try {
				WebPage.check(client.doPost(WebPage.url(getSite(), "member/remove"), params, 200));
			} catch (IHosException e) {
				// A house already gone from the site counts as recycled. Any other error aborts
				// before fireFinish, so no local record is removed.
				if (e.getStatusCode() != StatusCode.REFRESH_NOTFOUND) {
					throw e;
				}
			} catch (IOException e) {
				throw WebPage.netError(e);
			}
			monitor.stepIn(1);
		}
		fireFinish(new RecycleEvent(records));
	}
}
