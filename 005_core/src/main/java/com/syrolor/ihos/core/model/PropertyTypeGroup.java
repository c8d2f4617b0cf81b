/*
 * Property type groups with a numeric value and a title, looked up through a value map built when
 * the enum loads. Every lookup falls back to HOUSE instead of returning null.
 */
package com.syrolor.ihos.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PropertyTypeGroup {
	/** 住宅 */
	HOUSE(1, "住宅"),
	/** 别墅 */
	VILLA(2, "别墅"),
	/** 商铺 */
	SHOP(3, "商铺"),
	/** 写字楼 */
	OFFICE(4, "写字楼");

	private int value;
	private String title;
	private static Map<Integer, PropertyTypeGroup> finder;
	static {
		finder = new HashMap<Integer, PropertyTypeGroup>();
		for (PropertyTypeGroup item : values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	PropertyTypeGroup(int value, String title) {
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public static PropertyTypeGroup valueOf(int value) {
		return valueOf(new Integer(value));
	}

	public static PropertyTypeGroup valueOf(Integer value) {

		return finder.containsKey(value) ? finder.get(value) : HOUSE;
	}

	public static PropertyTypeGroup parse(String s) {
		if (s == null || s.length() == 0) {
			return HOUSE;
		} else {
			try {
				// Any integer text returns here, unknown values as HOUSE. Other text is matched
				// case-insensitively against each title and then against each constant name, so
				// "2", "别墅" and "villa" all give VILLA.
				int val = Integer.parseInt(s);
				PropertyTypeGroup ret = valueOf(val);
				if (ret != null)
					return ret;
			} catch (NumberFormatException e) {
			}

			for (PropertyTypeGroup item : values()) {
				if (item.getTitle().equalsIgnoreCase(s)) {
					return item;
				}

				if (item.name().equalsIgnoreCase(s)) {
					return item;
				}
			}

			return HOUSE;
		}

	}

	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (PropertyTypeGroup item : values()) {
			list.add(item.title);
		}

		return list.toArray(new String[] {});
	}
}
