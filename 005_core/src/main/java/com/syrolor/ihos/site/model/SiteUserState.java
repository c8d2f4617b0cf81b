package com.syrolor.ihos.site.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 站点帐号状态，SU_STATE 中保存其数值
 */
public enum SiteUserState {

	/** 可用 */
	READY(0, "可用"),

	/** 不可用：登录或认证失败后由运行器置为此状态 */
	DISABLED(1, "不可用");

	/**
	 * This number is what SU_STATE stores. Renumbering changes how existing rows are read.
	 */
	private int value;
	private String title;

	private static Map<Integer, SiteUserState> finder = new HashMap<Integer, SiteUserState>();

	static {
		// Runs after all constants exist, so every state is in the lookup.
		for (SiteUserState item : values()) {
			finder.put(item.value, item);
		}
	}

	SiteUserState(int value, String title) {
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnable() {
		return this == READY;
	}

	@Override
	public String toString() {
		return title;
	}

	/**
	 * 未知的数值返回 null
	 */
	public static SiteUserState valueOf(int value) {
		// Callers must handle null for numbers not listed here.
		return finder.get(value);
	}
}
