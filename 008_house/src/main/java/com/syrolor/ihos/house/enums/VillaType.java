/*
 * Converts between five villa types, their codes 1 to 4 and 9 and their titles, with ONE as the
 * fallback for unmatched input. valueOf reads a code-to-constant map filled once at class load,
 * and parse tries a numeric lookup before a case-insensitive title match.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

public enum VillaType {
	/** 独栋 */
	ONE(1, "独栋"),
	/** 双拼 */
	TWO(2, "双拼"),
	/** 联排 */
	LINE(3, "联排"),
	/** 叠加 */
	FLOOR(4, "叠加"),
	/** 其他 */
	OTHER(9, "其他");

	private int value;
	private String title;
	
	VillaType(int value, String title) {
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

	private static Map<Integer, VillaType> finder = new HashMap<Integer, VillaType>();
	static {
		VillaType[] list = VillaType.values();
		for (VillaType item : list)
			finder.put(new Integer(item.getValue()), item);
	}

	public static VillaType valueOf(int value) {
		return valueOf(new Integer(value));
	}

	public static VillaType valueOf(Integer value) {
		// Codes 5 to 8 fall in the gap before OTHER's 9 and return ONE.
		if (finder.containsKey(value))
			return finder.get(value);
		return ONE;
	}

	/**
	 * 将字符串解析为对应的枚举类型
	 * 
	 * @param src
	 *            字符串。将首先尝试进行数字到枚举的转换，如果转换失败，则再直接比较文本同名枚举，仍然失败则默认返回
	 */
	public static VillaType parse(String src) {
		if (null == src || src.length() == 0) {
			return ONE;
		}

		try {
			int val = Integer.parseInt(src);
			// Because valueOf falls back to ONE, a numeric string like "7" returns ONE here and
			// never reaches the title loop.
			VillaType ret = VillaType.valueOf(val);
			if (null != ret)
				return ret;
		} catch (NumberFormatException e) {
		}

		VillaType[] list = VillaType.values();
		for (VillaType item : list)
			if (item.getTitle().equalsIgnoreCase(src))
				return item;

		return ONE;
	}
}
