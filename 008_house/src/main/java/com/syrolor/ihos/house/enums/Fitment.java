/*
 * Lists fit-out levels, each with a numeric code, a full title and a short title. parse accepts a
 * code or either title. Unknown codes, empty input and unmatched text all give SIMPLE, never null.
 * For shops, MEDIUM is dropped from the offered levels.
 */
package com.syrolor.ihos.house.enums;

import com.syrolor.ihos.core.model.PropertyTypeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装修情况
 */
public enum Fitment {

	/** 类型目录 **/
	BLANK(1, "毛坯"), SIMPLE(2, "简单装修", "简装"), MEDIUM(3, "中等装修", "中装"), FINE(4,
			"精装修", "精装"), LUXURY(5, "豪华装修", "豪装"), OTHER(6, "其他");

	private int value;
	private String title;
	private String shortTitle;

	/**
	 * The short title is optional. When it is left out, as for BLANK and OTHER, it equals the full
	 * title, so both title comparisons in parse still work for them. Only the first extra argument
	 * is kept.
	 */
	Fitment(int value, String title, String... shortTitle) {
		this.value = value;
		this.title = title;
		if (shortTitle.length > 0) {
			this.shortTitle = shortTitle[0];
		} else {
			this.shortTitle = this.title;
		}
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	@Override
	public String toString() {
		return title;
	}
	
	public static Fitment valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	/**
	 * An unknown code, such as 0, gives SIMPLE, not null.
	 */
	public static Fitment valueOf(Integer value) {
		if (finder.containsKey(value)) {
			return finder.get(value);
		}
		return Fitment.SIMPLE;
	}

	private static Map<Integer, Fitment> finder = new HashMap<Integer, Fitment>();
	static {
		for (Fitment item : Fitment.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	/**
	 * For example, "4" gives FINE, "精装" gives FINE by its short title, and an empty or unmatched
	 * string gives SIMPLE.
	 */
	public static Fitment parse(String value) {
		if (value == null || value.length() == 0) {
			return Fitment.SIMPLE;
		}

		try {
			int intval = Integer.parseInt(value);
			Fitment ret = valueOf(intval);
			if (ret != null) {
				return ret;
			}
		} catch (NumberFormatException e) {
		}

		for (Fitment item : Fitment.values()) {
			if (item.getTitle().equalsIgnoreCase(value)
					|| item.getShortTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return Fitment.SIMPLE;
	}
	
	/**
	 * SHOP gets a new array without MEDIUM. Every other group, including null, gets all six
	 * levels.
	 */
	public static Fitment[] valuesForPropertyGroup(PropertyTypeGroup group) {
	    if (group == PropertyTypeGroup.SHOP) {
	        return new Fitment[] { BLANK, SIMPLE, FINE, LUXURY, OTHER }; 
	    } else {
	        return Fitment.values();
	    }
	}
	
    /**
     * Lists only the full titles, in declaration order. Short titles are not included.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (Fitment item : Fitment.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }
	
}
