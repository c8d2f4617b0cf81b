/*
 * Two display modes with codes 1 and 2 and a title each. Lookup by code goes through a map filled
 * at class load, and parse accepts a code or a title.
 */
package com.syrolor.ihos.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum ViewType {
    REPEAT(1, "可重复性显示"),
    ONCE(2, "单次显示");

    private int value;
    private String title;

    private static Map<Integer, ViewType> finder = new HashMap<Integer, ViewType>();

    static {
        for (ViewType item : values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    ViewType(int value, String title) {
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

    public static ViewType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * Returns null for any code other than 1 or 2.
     */
    public static ViewType valueOf(Integer value) {
        return finder.get(value);
    }

    /**
     * "2" gives ONCE. "3" parses, finds no level, fails the title match and returns null. Null or
     * empty input returns null without parsing.
     */
    public static ViewType parse(String s) {
        if ((s == null) || (s.length() == 0)) return null;
        try {
            int val = Integer.parseInt(s);
            ViewType ret = valueOf(val);
            if (ret != null) return ret;
        } catch (NumberFormatException e) {
        }

        for (ViewType item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return null;
    }

}
