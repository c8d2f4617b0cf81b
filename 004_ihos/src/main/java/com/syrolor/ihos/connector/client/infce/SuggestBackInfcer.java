/*
 * Submits user feedback to the suggestion service at the web interface URL without blocking the
 * caller: suggest starts a thread that builds the request and sends it through call.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

/**
 * 意见反馈
 *
 */
public class SuggestBackInfcer extends AbstractInfcer {

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.SuggestBack";
	}
	
	/**
	 * 提出意见/建议
	 * @param userName
	 * @param title
	 * @param content
	 */
	public void suggest(final String userName,final String title, final String content){
		
		// Each call starts a new thread named "SuggestBack", and the method returns at once with
		// no result.
		new Thread("SuggestBack"){
			
			@Override
			public void run() {
				// Any exception raised while sending is discarded, so a failed submission is not
				// reported to the caller.
				try {
					ParamMap paramMap = new ParamMap(userName);
					paramMap.put("title", title);
					paramMap.put("content", content);
					call(paramMap, RemoteConfiger.getIHosWebInfceUrl());
				} catch (Exception e) {
				}
			}
			
		}.start();
	}

}
