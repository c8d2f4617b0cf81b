/*
 * Reads stock data and item images from the ReadWebhouse service at the web interface URL through
 * one shared instance. Both request methods fill a ParamMap for the user and set actionType to
 * choose the request kind, then call forwards the map through ServiceProvider.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;
import com.syrolor.util.Base64;

import java.util.Map;

public class ReadWebhouseInfcer extends AbstractInfcer {
	
	private ReadWebhouseInfcer(){}
	
	/**
	 * Created when the class loads, and the constructor is private, so every caller of getInstance
	 * shares this one object.
	 */
	private static ReadWebhouseInfcer readWebhouse = new ReadWebhouseInfcer();
	
	public static ReadWebhouseInfcer getInstance(){ return readWebhouse; }

	@Override
	public Map<String, String> call(Map<String, String> param, String infceUrl) {
		return ServiceProvider.call(getName(), param, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.ReadWebhouse";
	}
	
	/**
	 * 读取备货信息
	 * @param userName 用户名
	 * @param types 信息类型
	 * @param lastReadTimes 上次读取时间
	 * @param attentionTown 关注区域
	 * @return
	 */
	public Map<String, String> readWebhouse(String userName, String types, String lastReadTimes, String attentionTown){
		
		ParamMap params = new ParamMap(userName);
		params.put("type", types);
		params.put("lastReadTime", lastReadTimes);
		// "webhousedata" asks for stock data, while readImageData sends "imagedata" to the same
		// service.
		params.put("actionType", "webhousedata");	
		params.put("attentiontown", attentionTown);
		
		return call(params, RemoteConfiger.getIHosWebInfceUrl());
	}
	
	/**
	 * 读取单品实际图片数据
	 * @param userName
	 * @param type
	 * @param webhouseCode
	 * @return
	 */
	public byte[] readImageData(String userName, String type, String webhouseCode){
		
		ParamMap params = new ParamMap(userName);
		params.put("actionType", "imagedata");
		params.put("type", type);
		params.put("code", webhouseCode);
		
		Map<String, String> map = call(params, RemoteConfiger.getIHosWebInfceUrl());
		
		// The "phoneimg" entry holds the image as Base64 text, and it is decoded into the bytes
		// returned.
		return Base64.decode(map.get("phoneimg"));
	}

}
