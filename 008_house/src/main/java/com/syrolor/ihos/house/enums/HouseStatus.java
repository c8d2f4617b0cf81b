/*
 * Lists the two listing states, on shelf and awaiting listing, each with a numeric code and a
 * title. Its accessors are named value() and title(). valueOf gives ONLINE for an unknown code,
 * but parse gives null for empty or unmatched text.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源挂出状态
 */
public enum HouseStatus {

	ONLINE(1, "已上架房源"), 
	OFFLINE(2, "待上架房源");
	
	private int value;
	private String title;

	HouseStatus(int value, String title) {
		this.value = value;
		this.title = title;
	}
	
	public int value() {
		return value;
	}
	
	public String title() {
		return title;
	}
	
	@Override
	public String toString() {
		return title;
	}
	
	public static HouseStatus valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	/**
	 * An unknown code gives ONLINE. For example, 0 and 3 both return ONLINE.
	 */
	public static HouseStatus valueOf(Integer value) {
		if (finder.containsKey(value)) {
			return finder.get(value);
		}
		return ONLINE;
	}

	private static Map<Integer, HouseStatus> finder = new HashMap<Integer, HouseStatus>();
	static {
		for (HouseStatus item : HouseStatus.values()) {
			finder.put(new Integer(item.value()), item);
		}
	}
	
	/**
	 * Any numeric string gives a constant, because valueOf defaults to ONLINE. For example, "7"
	 * gives ONLINE. Only an empty string or non-numeric text that matches no title gives null.
	 */
	public static HouseStatus parse(String title) {
		if (title == null || title.length() == 0) {
			return null;
		}
		
		try {
			int intval = Integer.parseInt(title);
			HouseStatus ret = valueOf(intval);
			if (ret != null) {
				return ret;
			}
		} catch (NumberFormatException e) {
		}
		
		for (HouseStatus item : HouseStatus.values()) {
			if (item.title().equalsIgnoreCase(title)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Returns both titles in declaration order as a new array.
	 */
	public static String[] getTitles() {
	    List<String> list = new ArrayList<String>();
	    for (HouseStatus item : HouseStatus.values()) {
	        list.add(item.title);
        }
	    return list.toArray(new String[0]);
	}
	
}
