/*
 * Reports an error to the product exception service: commitException adds product "ihos" and the
 * configured software version to the caller's fields, and call forwards the map through
 * ServiceProvider under the service name from getName.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

public class ExceptionReportInfcer extends AbstractInfcer{

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.ProductExceptionService";
	}
	
	/**
	 * 提交异常信息
	 * @param userName
	 * @param params
	 * @return
	 */
	public Map<String, String> commitException(String userName, Map<String, String> params){
		ParamMap pMap = new ParamMap(userName);
		pMap.put("product", "ihos");
		pMap.put("version", RemoteConfiger.getSoftVersion());
		// The caller's fields are added after the fixed ones, so a caller key "product" or
		// "version" replaces them.
		pMap.putAll(params);
		
		return call(pMap, RemoteConfiger.getIHosWebInfceUrl());
	}

}
