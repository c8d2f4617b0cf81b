/*
 * Records a site-user action by building a flat map of its fields and queueing it on
 * SiteUserLogSubmitter, which posts it later; nothing is sent here.
 */
package com.syrolor.ihos.core.ui.engine;

import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.model.LogActType;
import com.syrolor.ihos.core.service.ISiteUserLogService;

import java.util.HashMap;
import java.util.Map;

public class SiteUserLogServiceImpl implements ISiteUserLogService {
	@Override
	public void saveLog(String siteId, String userName, LogActType logActType,
			String logDetial, Env env) {
		// Takes the owner, IP and computer name from env; the owner is stored as opUserName.
		this.saveLog(siteId, userName, env.getOwner(), logActType, logDetial,
				env.getIp(), env.getCmpName());

	}

	@Override
	public void saveLog(String siteId, String userName, String owner,
			LogActType logActType, String logDetial, String ip, String cmpName) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("siteId", siteId);
		maps.put("userName", userName);
		maps.put("logActType", logActType.getTitle());
		maps.put("logDetial", logDetial);
		maps.put("opUserName", owner);
		maps.put("ip", ip);
		maps.put("cmpName", cmpName);
		// Fixed marker for logs sent from this client.
		maps.put("fromType", "iHosClient");
		SiteUserLogSubmitter.addPublishLogs(maps);
	}
}
