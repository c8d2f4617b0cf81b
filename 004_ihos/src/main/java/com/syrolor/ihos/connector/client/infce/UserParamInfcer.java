/*
 * Sends user parameters to the user param service at the web interface URL. Both commitParam
 * overloads build a ParamMap for the user, add either one name and value or a whole map, and pass
 * it to call, which forwards it through ServiceProvider.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

/**
 * 查询用户参数
 *
 */
public class UserParamInfcer extends AbstractInfcer {

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.UserParamService";
	}
	
	/**
	 * 提交用户参数
	 * @param userName
	 * @param paramName
	 * @param paramValue
	 * @return
	 */
	public Map<String,String> commitParam(String userName, String paramName, String paramValue){
		ParamMap pMap = new ParamMap(userName);
		// The parameter name itself is the key, so ("theme", "dark") sends theme=dark next to the
		// user fields.
		pMap.put(paramName, paramValue);
		return call(pMap, RemoteConfiger.getIHosWebInfceUrl());
	}
	
	/**
	 * 提交用户参数
	 * @param userName
	 * @param userParams
	 * @return
	 */
	public Map<String, String> commitParam(String userName, Map<String, String> userParams){
		ParamMap pMap = new ParamMap(userName);
		pMap.putAll(userParams);
		return call(pMap, RemoteConfiger.getIHosWebInfceUrl());
	}
}
