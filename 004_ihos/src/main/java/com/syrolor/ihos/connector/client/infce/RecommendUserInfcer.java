/*
 * Reads a recommended-user count for a user from the user center and returns it as an int: read
 * sends the name under "loginUserName" and parses the "recommendUser" field of the reply.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

/**
 * 推荐用户数量
 *
 */
public class RecommendUserInfcer extends AbstractInfcer {

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.RecommendUserInfcer";
	}

	public int read(String userName) {
		ParamMap paramMap = new ParamMap();
		paramMap.put("loginUserName", userName);
		
		Map<String, String> retMap = call(paramMap, RemoteConfiger.getIHosUserCenterInfceUrl());
		String recommendNum = retMap.get("recommendUser");
		
		try {
			// A missing field (null), text such as "7a" or a value beyond int range is caught here
			// and gives 0; "7" gives 7.
			return Integer.parseInt(recommendNum);
		} catch (Exception e) {
			return 0;
		}
	}
}
