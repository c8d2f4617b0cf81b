/*
 * Converts between ten facing directions, their codes 1 to 10 and their titles, with SOUTH as the
 * fallback for anything unmatched. A code-to-constant map built once at class load serves valueOf;
 * parse tries a numeric code first and a title second, and getTitles returns the titles in
 * declaration order.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Toward {
	/** 东 */
	EAST(1, "东"),
	/** 西 */
	WEST(2, "西"),
	/** 南 */
	SOUTH(3, "南"),
	/** 北 */
	NORTH(4, "北"),
	/** 东南 */
	SOUTHEAST(5, "东南"),
	/** 东北 */
	NORTHEAST(6, "东北"),
	/** 东西 */
	WESTEAST(7, "东西"),
	/** 西南 */
	SOUTHWEST(8, "西南"),
	/** 西北 */
	NORTHWEST(9, "西北"),
	/** 南北 */
	NORTHSOUTH(10, "南北");

	private int value;
	private String title;
	
	Toward(int value, String title) {
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public String toString() {
		return this.title;
	}

	private static Map<Integer, Toward> finder = new HashMap<Integer, Toward>();
	static {
		Toward[] list = Toward.values();
		for (Toward item : list)
			finder.put(new Integer(item.getValue()), item);
	}

	public static Toward valueOf(int value) {
		return valueOf(new Integer(value));
	}

	/**
	 * Null, or a code outside 1 to 10 such as 0 or 11, gives SOUTH.
	 */
	public static Toward valueOf(Integer value) {
		if (finder.containsKey(value))
			return finder.get(value);
		return SOUTH;
	}

	/**
	 * 将字符串解析为对应的枚举类型
	 * 
	 * @param src
	 *            字符串。将首先尝试进行数字到枚举的转换，如果转换失败，则再直接比较文本同名枚举，仍然失败则默认返回
	 */
	public static Toward parse(String src) {
		if (null == src || src.length() == 0) {
			return SOUTH;
		}

		try {
			int val = Integer.parseInt(src);
			Toward ret = Toward.valueOf(val);
			if (null != ret)
				return ret;
		} catch (NumberFormatException e) {
		}

		// Reached only for text that Integer.parseInt rejects: "南北" matches NORTHSOUTH, while a
		// padded " 3" also lands here, matches no title and ends as SOUTH.
		Toward[] list = Toward.values();
		for (Toward item : list)
			if (item.getTitle().equalsIgnoreCase(src))
				return item;

		return SOUTH;
	}
	
	/**
	 * 获得数据标题
	 */
	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (Toward item : values()) {
			list.add(item.title);
		}
		return list.toArray(new String[0]);
	}
}
