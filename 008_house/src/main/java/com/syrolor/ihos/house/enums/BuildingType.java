/*
 * Lists floor-layout types, each with a numeric code and a display title. It converts codes or
 * titles back to constants and returns PING for anything it does not recognise, never null.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 楼层类型
 * 
 */
public enum BuildingType {

	/** 类型目录 **/
	PING(1, "平层"), CUO(2, "错层"), YUE(3, "跃层"), FUSHI(4, "复式"), KAIJIAN(5, "开间"), OTHER(6,
			"其他");

	private int value;
	private String title;

	BuildingType(int value, String title) {
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return title;
	}

	public static BuildingType valueOf(int value) {
		return valueOf(new Integer(value));
	}

	/**
	 * Codes outside 1 to 6 give PING. For example, 0 and 7 both return PING.
	 */
	public static BuildingType valueOf(Integer value) {
		if (finder.containsKey(value)) {
			return finder.get(value);
		}
		return BuildingType.PING;
	}

	/**
	 * This field must stay above the static block, because static initialisers run in source order
	 * and the block fills this map.
	 */
	private static Map<Integer, BuildingType> finder = new HashMap<Integer, BuildingType>();

	static {
		for (BuildingType item : BuildingType.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	/**
	 * Tries the string as a code first, then as a title. For example, "3" gives YUE, "跃层" gives
	 * YUE, and "abc" or an empty string gives PING.
	 */
	public static BuildingType parse(String value) {
		if (value == null || value.length() == 0) {
			return PING;
		}

		try {
			int intval = Integer.parseInt(value);
			BuildingType ret = valueOf(intval);
			if (ret != null) {
				return ret;
			}
		} catch (NumberFormatException e) {
		}

		for (BuildingType item : BuildingType.values()) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return PING;
	}
}
