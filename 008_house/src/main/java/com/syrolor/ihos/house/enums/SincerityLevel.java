/*
 * Maps sincerity levels to scores and titles. The codes run downward from 10 to 3 as the constant
 * number rises, so LEVEL1 holds code 10 and LEVEL8 holds code 3. A static map backs valueOf. parse
 * tries the text as a code before matching titles. Every miss returns LEVEL1, the highest level.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诚意等级
 */
public enum SincerityLevel {

	/**
	 * 10, "100分"
	 */
	LEVEL1(10, "100分"),

	/**
	 * 9, "90分"
	 */
	LEVEL2(9, "90分"),

	/**
	 * 8, "80分"
	 */
	LEVEL3(8, "80分"),

	/**
	 * 7, "70分"
	 */
	LEVEL4(7, "70分"),

	/**
	 * 6, "60分"
	 */
	LEVEL5(6, "60分"),

	/**
	 * 5, "50分"
	 */
	LEVEL6(5, "50分"),

	/**
	 * 4, "40分"
	 */
	LEVEL7(4, "40分"),

	/**
	 * 3, "40分以下"
	 */
	LEVEL8(3, "40分以下");
	
    private int value;
    private String title;

    /**
     * Keyed by code, 10 down to 3, and filled once in the static block after all constants exist.
     */
    private static Map<Integer, SincerityLevel> finder = new HashMap<Integer, SincerityLevel>();

    static {
        for (SincerityLevel item : SincerityLevel.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private SincerityLevel(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return this.value;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Displays the title, such as "90分"; the implicit valueOf(String) still needs LEVEL2.
     */
    public String toString() {
        return this.title;
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static SincerityLevel valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static SincerityLevel valueOf(Integer value) {
        // A miss returns LEVEL1, code 10, even for low codes: valueOf(2) and valueOf(null) both
        // give LEVEL1.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return LEVEL1;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static SincerityLevel parse(String s) {
        if (s == null || s.length() == 0) {
            // Empty or null input also gives LEVEL1, code 10.
            return LEVEL1;
        }

        try {
            // Integer strings return here: "8" gives LEVEL3 and "100" gives LEVEL1 through the
            // fallback.
            int val = Integer.parseInt(s);
            SincerityLevel ret = SincerityLevel.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Text such as "90分" fails parseInt and then matches LEVEL2 by title here.
        for (SincerityLevel item : SincerityLevel.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return LEVEL1;
    }

    /**
     * Declaration order puts the highest score first, so index 0 holds the title of code 10 and
     * index i holds the title of code 10 minus i.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (SincerityLevel item : SincerityLevel.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }
    
}
