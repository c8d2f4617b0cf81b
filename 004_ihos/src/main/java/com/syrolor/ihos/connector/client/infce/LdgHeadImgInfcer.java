/*
 * Asks the image service at the user center URL for the login image, passing the version the
 * client already has; call forwards the map through ServiceProvider under getName's service name.
 */
package com.syrolor.ihos.connector.client.infce;

import com.syrolor.ihos.connector.client.ParamMap;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServiceProvider;

import java.util.Map;

public class LdgHeadImgInfcer extends AbstractInfcer{

	@Override
	public Map<String, String> call(Map<String, String> params, String infceUrl) {
		return ServiceProvider.call(getName(), params, infceUrl);
	}

	@Override
	public String getName() {
		return "com.syrolor.ihos.connector.server.services.ImageService";
	}
	
	public Map<String, String> getLstLoginImg(String LastVer){
		// Built with the fixed argument "public" rather than a caller's user name.
		ParamMap p = new ParamMap("public");
		p.put("LastVer", LastVer);
		return this.call(p, RemoteConfiger.getIHosUserCenterInfceUrl());
	}

}
