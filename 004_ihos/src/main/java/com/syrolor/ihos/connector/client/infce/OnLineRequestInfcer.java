/*
 * Tells the user online service at the web interface URL that a user is still online: iamOnLine
 * sends the user name with a licence date tag, and call forwards the map through ServiceProvider
 * under getName's service name.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;
import com.syrolor.ihos.connector.privacy.OnLineContext;

import java.util.Map;

/**
 * 请求刷新在线状态
 *
 */
public class OnLineRequestInfcer extends AbstractInfcer {

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.UserOnLineService";
	}
	
	/**
	 * 刷新在线状态
	 * @param userName
	 * @param licenseDateTag
	 * @return
	 */
	public Map<String, String> iamOnLine(String userName,String licenseDateTag){
		ParamMap pMap = new ParamMap(userName);
		// The date tag is taken from the user licence that OnLineContext holds when this runs.
		pMap.put("license.DateTag", OnLineContext.getUserLicence().getDateTag());
		return call(pMap, RemoteConfiger.getIHosWebInfceUrl());
	}

}
