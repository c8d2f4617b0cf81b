/*
 * Names the program's modules, each with a code and a display title that toString returns. codeOf
 * looks a module up by code through a map built once when the enum loads, while parse accepts
 * either a constant name or a title.
 */
package com.syrolor.ihos.engine;

import java.util.HashMap;
import java.util.Map;

public enum IHosModule {
	
	V1("V1", "iHos1"),
	
	CORE("CORE", "核心框架"),
	
	UPDATE("UPDATE", "软件更新"),
	
	SITE("SITE", "站点管理"),
	
	/**
	 * HOUSE reuses the code CORE; because the map is filled in declaration order, codeOf("CORE")
	 * returns HOUSE.
	 */
	HOUSE("CORE", "房源管理"),
	
	WEBHOUSE("WEBHOUSE", "网络房源"),
	
	PICTURE("PICTURE", "图片库"),
	
	SYNC("SYNC", "同步系统"),
	
	REGISTER("REGISTER", "注册"),
	
	LOGIN("LOGIN", "登录"),
	
	VERIFY("VERIFY", "帐号检查"),
	
	READHOUSE("READHOUSE", "读取房源"),
	
	PUBLISH("PUBLISH", "发布"),
	
	RECYCLE("RECYCLE", "下架"),
	
	REFRESH("REFRESH", "刷新");
	
	private String code;
	
	private String name;
	
	IHosModule(String code, String title) {
		this.code = code;
		this.name = title;
	}
	
	public String code() {
		return this.code;
	}
	
	public String desc() {
		return this.name;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
	
	private static Map<String, IHosModule> finder = new HashMap<String, IHosModule>();
	
	static {		
		for (IHosModule item : values()) {
			finder.put(item.code(), item);
		}
	}
	
	/**
	 * Returns null for an unknown code.
	 */
	public static IHosModule codeOf(String code) {
		IHosModule ret = finder.get(code);
		if (ret != null) {
			return ret;
		}
		return null;
	}
	
	/**
	 * Tries the exact, case-sensitive constant name first, then a case-insensitive match on the
	 * title; null or empty input gives null.
	 */
	public static IHosModule parse(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		
		try {
			IHosModule ret = IHosModule.valueOf(s);
			if (ret != null) {
				return ret;
			}
		} catch (IllegalArgumentException e) {
			// not a constant name, fall back to matching the description
		}
		
		for (IHosModule item : values()) {
			if (item.desc().equalsIgnoreCase(s)) {
				return item;
			}
		}
		
		return null;
	}
}
