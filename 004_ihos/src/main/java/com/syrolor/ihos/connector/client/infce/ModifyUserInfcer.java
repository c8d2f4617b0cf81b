package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

public class ModifyUserInfcer extends AbstractInfcer {
	
	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.UserModifyService";
	}
	
	/**
	 * 修改用户
	 * @param userName 用户名
	 * @param trueName 真实姓名
	 * @param sex 性别
	 * @param mail 邮箱
	 * @param companyId 公司
	 * @param townId 街道
	 * @param plateId 送货地址
	 * @param shopName 店铺
	 * @return
	 */
	public Map<String, String> modifyUserInfo(String userName, String trueName, String sex,String mail,String companyId,String townId,String plateId,String shopName){
		// Key case matters: these keys start with a capital letter, unlike most other requests.
		ParamMap params = new ParamMap(userName);
		params.put("TrueName", trueName);
		params.put("Sex", sex);
		params.put("Email", mail);
		params.put("CompanyId", companyId);
		params.put("TownId", townId);
		params.put("PlateId", plateId);
		params.put("ShopName", shopName);
		
		// User profile changes go to the user center URL.
		return call(params, RemoteConfiger.getIHosUserCenterInfceUrl());
	}

}
