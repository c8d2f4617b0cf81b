/*
 * Fetches the day's status bar ad data for a user from the status bar service at the web interface
 * URL: getAds sends only what ParamMap builds from the user name, and call forwards it through
 * ServiceProvider.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

/**
 * 当天广告位信息
 *
 */
public class StatusBarADGetInfcer extends AbstractInfcer {

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.StatusBarService";
	}
	
	/**
	 * 读取当天广告信息
	 * @param userName
	 * @return
	 */
	public Map<String, String> getAds(String userName){
		ParamMap params = new ParamMap(userName);
		return call(params, RemoteConfiger.getIHosWebInfceUrl());
	}

}
