/*
 * Converts between three hall types, their codes 1, 2 and 9 and their titles, with FLAT as the
 * fallback for unmatched input. A map filled once at class load turns codes into constants for
 * valueOf, and parse tries that numeric lookup first, then a case-insensitive title match.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

public enum VillaHallType {
	/** 平层 */
	FLAT(1, "平层"),
	/** 挑高 */
	HIGH(2, "挑高"),
	/** 其他 */
	OTHER(9, "其他");

	private int value;
	private String title;
	
	VillaHallType(int value, String title) {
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

	private static Map<Integer, VillaHallType> finder = new HashMap<Integer, VillaHallType>();
	static {
		VillaHallType[] list = VillaHallType.values();
		for (VillaHallType item : list)
			finder.put(new Integer(item.getValue()), item);
	}

	public static VillaHallType valueOf(int value) {
		return valueOf(new Integer(value));
	}

	public static VillaHallType valueOf(Integer value) {
		// The codes have a gap, so 3 to 8 are not keys and, like any other unknown code, return
		// FLAT.
		if (finder.containsKey(value))
			return finder.get(value);
		return FLAT;
	}

	/**
	 * 将字符串解析为对应的枚举类型
	 * 
	 * @param src
	 *            字符串。将首先尝试进行数字到枚举的转换，如果转换失败，则再直接比较文本同名枚举，仍然失败则默认返回
	 */
	public static VillaHallType parse(String src) {
		if (null == src || src.length() == 0) {
			return FLAT;
		}

		try {
			int val = Integer.parseInt(src);
			VillaHallType ret = VillaHallType.valueOf(val);
			if (null != ret)
				return ret;
		} catch (NumberFormatException e) {
		}

		// Reached only for text that is not an integer; "其他" returns OTHER, anything else returns
		// FLAT.
		VillaHallType[] list = VillaHallType.values();
		for (VillaHallType item : list)
			if (item.getTitle().equalsIgnoreCase(src))
				return item;

		return FLAT;
	}
}
