/*
 * Converts between the two split constants, their numeric codes 1 and 2, and their titles,
 * returning DISABLE whenever a code or string matches nothing. A map from code to constant is
 * filled once at class load, and both valueOf and parse read it, so no setup call is needed first.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

public enum SplitType {
	/** 可分割 */
	ENABLE(1, "可分割"),
	/** 不可分割 */
	DISABLE(2, "不可分割");

	private int value;
	private String title;
	
	SplitType(int value, String title) {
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

	/**
	 * Keyed by each constant's code; a duplicate code would let the later constant overwrite the
	 * earlier one in the static block.
	 */
	private static Map<Integer, SplitType> finder = new HashMap<Integer, SplitType>();
	static {
		SplitType[] list = SplitType.values();
		for (SplitType item : list)
			finder.put(new Integer(item.getValue()), item);
	}

	public static SplitType valueOf(int value) {
		return valueOf(new Integer(value));
	}

	public static SplitType valueOf(Integer value) {
		if (finder.containsKey(value))
			return finder.get(value);
		return DISABLE;
	}

	/**
	 * 将字符串解析为对应的枚举类型
	 * 
	 * @param src
	 *            字符串。将首先尝试进行数字到枚举的转换，如果转换失败，则再直接比较文本同名枚举，仍然失败则默认返回
	 */
	public static SplitType parse(String src) {
		if (null == src || src.length() == 0) {
			return DISABLE;
		}

		try {
			int val = Integer.parseInt(src);
			SplitType ret = SplitType.valueOf(val);
			if (null != ret)
				return ret;
		} catch (NumberFormatException e) {
		}

		SplitType[] list = SplitType.values();
		for (SplitType item : list)
			if (item.getTitle().equalsIgnoreCase(src))
				return item;

		return DISABLE;
	}
}
