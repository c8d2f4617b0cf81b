/*
 * A string map pre-filled with the MAC address under "Mac" and main version "2", plus
 * "loginUserName" when a user name is given.
 */
package com.syrolor.ihos.connector.client;

import com.syrolor.util.MACUtil;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String>{
	private static final long serialVersionUID = 1L;

	public ParamMap(String userName) {
		this();
		this.put("loginUserName", userName);
	}
	public ParamMap() {
		this.put("Mac", MACUtil.getMacAddress());
		this.put("IHosMainVersion", "2");
	}
}
