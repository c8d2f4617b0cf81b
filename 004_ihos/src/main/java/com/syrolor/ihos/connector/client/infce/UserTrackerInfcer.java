/*
 * Uploads a user's click trail to the user tracker service at the web interface URL: traceBack
 * merges the caller's fields into a ParamMap for the user, and call forwards it through
 * ServiceProvider under getName's service name.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

/**
 * 记录用户数据
 *
 */
public class UserTrackerInfcer extends AbstractInfcer {

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.UserTrackerService";
	}
	
	/**
	 * 上传用户点击操作痕迹
	 * @param userName
	 * @param params
	 * @return
	 */
	public Map<String,String> traceBack(String userName, Map<String, String> params){
		ParamMap pMap = new ParamMap(userName);
		pMap.putAll(params);
		// Returns the service's reply map directly without reading any field from it.
		return call(pMap, RemoteConfiger.getIHosWebInfceUrl());
	}

}
