/*
 * Log action types, each with a numeric value and a display title. A value-to-constant map filled
 * once when the enum loads backs the lookups. No lookup returns null: unknown values, null or
 * empty text and unmatched titles all fall back to PUBLIC.
 */
package com.syrolor.ihos.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志动作类型
 */
public enum LogActType {
	/**
	 * 发布
	 */
	PUBLIC(1, "发布"),
	/**
	 * 回收,下架
	 */
	RECYCLE(2, "下架"),
	/**
	 * 删除相关
	 */
	DELETE(3, "删除相关"),
	/**
	 * 删除最旧
	 */
	RECOLDEST(4, "删除最旧"),
	/**
	 * 高级刷新
	 */
	ADVFRESH(5, "高级刷新"),
	/**
	 * 暂停，冻结
	 */
	FROZEN(6, "用户暂停"),
	/**
	 * 店长管理
	 */
	SHOPMASTER(7, "店长管理");
	
	/**
	 * 私有数值
	 */
	private int value;
	/**
	 * 日志动作类型标题
	 */
	private String title;
	
	private static Map<Integer, LogActType> finder;
	static {
		finder = new HashMap<Integer, LogActType>();
		for (LogActType item : values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}
	
	LogActType(int value, String title) {
		this.value = value;
		this.title = title;
	}
	/**
	 * 获取数值
	 */
	public int getValue() {
		return value;
	}
	/**
	 * 获取类型标题
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 获取类型标题
	 */
	public String toString() {
		return title;
	}
	/**
	 * 通过数值转换为枚举类型
	 */
	public static LogActType valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	public static LogActType valueOf(Integer value) {
		return finder.containsKey(value) ? finder.get(value) : PUBLIC;
	}
	/**
	 * 通过数值或标题字符串找到对应的枚举类型
	 */
	public static LogActType parse(String s) {
		if (s == null || s.length() == 0) {
			return PUBLIC;
		} else {
			try {
				// Any integer text returns here, unknown values as PUBLIC, so "9" gives PUBLIC.
				// Only text that fails to parse reaches the case-insensitive title match, where
				// "下架" gives RECYCLE. Constant names such as "RECYCLE" are not matched and give
				// PUBLIC.
				int val = Integer.parseInt(s);
				LogActType ret = valueOf(val);
				if (ret != null) {
					return ret;
				}
			} catch (NumberFormatException e) {
			}

			for (LogActType item : values()) {
				if (item.getTitle().equalsIgnoreCase(s)) {
					return item;
				}
			}
			return PUBLIC;
		}
	}
	/**
	 * 获取所有类型标题
	 */
	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (LogActType item : values()) {
			list.add(item.title);
		}
		return list.toArray(new String[] {});
	}
}
