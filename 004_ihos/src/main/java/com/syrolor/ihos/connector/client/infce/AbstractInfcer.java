package com.syrolor.ihos.connector.client.infce;

import java.util.Map;

/**
 * Base for clients of one remote service; subclasses give the service name and a typed wrapper
 * that builds the parameters.
 */
public abstract class AbstractInfcer {
	
	/**
	 * 获得服务名
	 * @return
	 */
	public abstract String getName();
	
	/**
	 * 调用远程服务
	 * @param param
	 * @param askUrl
	 * @return
	 */
	public abstract Map<String, String> call(Map<String, String> param,
			String askUrl);

}
