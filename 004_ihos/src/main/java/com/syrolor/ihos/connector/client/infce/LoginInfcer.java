/*
 * Sends a login request: login copies the caller's fields into a new ParamMap and passes it, with
 * the URL the caller chose, to call, which forwards it through ServiceProvider under getName's
 * service name.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

public class LoginInfcer extends AbstractInfcer {
	
	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.ImageService.LoginValidateService";
	}
	
	/**
	 * 登录
	 * @param params
	 * @param askUrl
	 * @return
	 */
	public Map<String, String> login(Map<String, String> params, String askUrl){
		// No user name goes to the constructor, so the login fields come from params.
		ParamMap paramMap = new ParamMap();
		paramMap.putAll(params);
		return call(paramMap, askUrl);
	}

}
