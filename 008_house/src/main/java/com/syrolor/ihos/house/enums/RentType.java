/*
 * Maps the two rental modes, whole and shared, to codes 1 and 2 and to titles, and resolves a code
 * or text back to a constant. A static map serves code lookups. parse tries the text as a code and
 * then as a title. Every miss, including null or empty input, returns WHOLE.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租赁方式
 */
public enum RentType {

	/**
	 * 整租
	 */
	WHOLE(1, "整租"),

	/**
	 * 合租
	 */
	UNION(2, "合租");
	
    private int value;
    private String title;

    /**
     * Filled once in the static block after both constants exist; private, and not changed
     * afterwards.
     */
    private static Map<Integer, RentType> finder = new HashMap<Integer, RentType>();

    static {
        for (RentType item : RentType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private RentType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return this.value;
    }

    public String getTitle() {
        return this.title;
    }

    public String toString() {
        return this.title;
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static RentType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static RentType valueOf(Integer value) {
        // Any code other than 1 or 2, and null, yields WHOLE; valueOf(3) returns WHOLE.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return WHOLE;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static RentType parse(String s) {
        if (s == null || s.length() == 0) {
            return WHOLE;
        }

        try {
            // Integer strings always return here: "2" gives UNION and "5" gives WHOLE without a
            // title check.
            int val = Integer.parseInt(s);
            RentType ret = RentType.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Reached only for non-numeric text, which must equal one of the two titles exactly.
        for (RentType item : RentType.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return WHOLE;
    }

    /**
     * Declaration order matches code order, so index 0 holds the WHOLE title and index 1 the UNION
     * title.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (RentType item : RentType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }
}
