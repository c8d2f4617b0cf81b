/*
 * Converts between the four restriction options, their codes 1 to 4 and their titles, with NONE as
 * the fallback for anything unmatched. A map built once at class load maps codes to constants for
 * valueOf; parse tries a number and then a title, and getTitles lists the titles in declaration
 * order.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联合租房性别限制
 */
public enum UnionRentSex {
	/** 性别不限 */
	NONE(1, "性别不限"),
	
	/** 限女士 */
	WOMAN(2, "限女士"),
	
	/** 限男士 */
	MAN(3, "限男士"),
	
	/** 限夫妻 */
	HOME(4, "限夫妻");
	
	
	
	private int value;
	private String title;
	
	
	UnionRentSex(int value, String title) {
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
	 * Filled by the static block below; after class load every lookup only reads it.
	 */
	private static Map<Integer, UnionRentSex> finder = new HashMap<Integer, UnionRentSex>();
	static {
		UnionRentSex[] list = UnionRentSex.values();
		for (UnionRentSex item : list)
			finder.put(new Integer(item.getValue()), item);
	}

	public static UnionRentSex valueOf(int value) {
		return valueOf(new Integer(value));
	}

	public static UnionRentSex valueOf(Integer value) {
		if (finder.containsKey(value))
			return finder.get(value);
		return NONE;
	}

	/**
	 * 将字符串解析为对应的枚举类型
	 * 
	 * @param src
	 *            字符串。将首先尝试进行数字到枚举的转换，如果转换失败，则再直接比较文本同名枚举，仍然失败则默认返回
	 */
	public static UnionRentSex parse(String src) {
		if (null == src || src.length() == 0) {
			return NONE;
		}

		try {
			// Any parsable number stops in this block because valueOf falls back to NONE instead
			// of null: "3" gives MAN and "5" gives NONE.
			int val = Integer.parseInt(src);
			UnionRentSex ret = UnionRentSex.valueOf(val);
			if (null != ret)
				return ret;
		} catch (NumberFormatException e) {
		}

		UnionRentSex[] list = UnionRentSex.values();
		for (UnionRentSex item : list)
			if (item.getTitle().equalsIgnoreCase(src))
				return item;

		return NONE;
	}
	
	/**
	 * 获得数据标题
	 */
	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (UnionRentSex item : values()) {
			list.add(item.title);
		}
		return list.toArray(new String[0]);
	}
}
