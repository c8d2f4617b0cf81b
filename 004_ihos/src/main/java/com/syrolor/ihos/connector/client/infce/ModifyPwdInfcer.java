/*
 * Changes a user's password through the password modify service at the user center URL: modifyPwd
 * puts the old and new passwords under fixed keys next to the user name, and call forwards the map
 * through ServiceProvider.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

public class ModifyPwdInfcer extends AbstractInfcer {
	
	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.UserPasswordModifyService";
	}
	
	/**
	 * 修改密码
	 * @param userName 用户名
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 * @return
	 */
	public Map<String, String> modifyPwd(String userName,String oldPassword, String newPassword){
		ParamMap params = new ParamMap(userName);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		
		// The response map is returned unchanged, so the caller reads the outcome from it.
		return call(params, RemoteConfiger.getIHosUserCenterInfceUrl());
	}

}
