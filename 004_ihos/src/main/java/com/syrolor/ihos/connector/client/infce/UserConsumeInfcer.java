/*
 * Fetches a user's summed consumption at linked businesses from the user consume service at the
 * web interface URL: consume merges the caller's fields into a ParamMap for the user, and call
 * forwards it through ServiceProvider.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

/**
 * 获取用户在关联企业消费汇总信息
 *
 */
public class UserConsumeInfcer extends AbstractInfcer {

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.UserConsumeService";
	}
	
	/**
	 * 获取用户在关联企业消费汇总信息
	 * @param userName
	 * @param params
	 * @return
	 */
	public Map<String,String> consume(String userName, Map<String, String> params){
		ParamMap pMap = new ParamMap(userName);
		// The caller's fields go in after construction, so any key the constructor already set
		// with the same name is replaced.
		pMap.putAll(params);
		return call(pMap, RemoteConfiger.getIHosWebInfceUrl());
	}

}
