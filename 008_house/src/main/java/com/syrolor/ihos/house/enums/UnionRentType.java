/*
 * Converts between four room kinds, their codes 1 to 4 and their titles, with MASTER as the
 * fallback for unmatched input. valueOf reads a code-to-constant map filled once at class load,
 * parse tries that numeric lookup before comparing titles, and getTitles returns the titles in
 * declaration order for display.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联合租房-房间类型
 */
public enum UnionRentType {
	/** 主卧 */
	MASTER(1, "主卧"),
	
	/** 次卧 */
	SECOND(2, "次卧"),
	
	/** 床位 */
	BED(3, "床位"),
	
	/** 隔断间 */
	PARTITION(4, "隔断间");
	
	
	
	private int value;
	private String title;
	
	
	UnionRentType(int value, String title) {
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

	private static Map<Integer, UnionRentType> finder = new HashMap<Integer, UnionRentType>();
	static {
		UnionRentType[] list = UnionRentType.values();
		for (UnionRentType item : list)
			finder.put(new Integer(item.getValue()), item);
	}

	public static UnionRentType valueOf(int value) {
		return valueOf(new Integer(value));
	}

	/**
	 * HashMap.containsKey accepts null, so a null code returns MASTER rather than throwing.
	 */
	public static UnionRentType valueOf(Integer value) {
		if (finder.containsKey(value))
			return finder.get(value);
		return MASTER;
	}

	/**
	 * 将字符串解析为对应的枚举类型
	 * 
	 * @param src
	 *            字符串。将首先尝试进行数字到枚举的转换，如果转换失败，则再直接比较文本同名枚举，仍然失败则默认返回
	 */
	public static UnionRentType parse(String src) {
		if (null == src || src.length() == 0) {
			return MASTER;
		}

		try {
			int val = Integer.parseInt(src);
			UnionRentType ret = UnionRentType.valueOf(val);
			if (null != ret)
				return ret;
		} catch (NumberFormatException e) {
		}

		// Title comparison is exact apart from case: "床位" returns BED, but "床位 " with a trailing
		// space matches nothing and returns MASTER.
		UnionRentType[] list = UnionRentType.values();
		for (UnionRentType item : list)
			if (item.getTitle().equalsIgnoreCase(src))
				return item;

		return MASTER;
	}
	
	/**
	 * 获得数据标题
	 */
	public static String[] getTitles() {
		// The array length always equals the number of constants, four here.
		List<String> list = new ArrayList<String>();
		for (UnionRentType item : values()) {
			list.add(item.title);
		}
		return list.toArray(new String[0]);
	}
}
