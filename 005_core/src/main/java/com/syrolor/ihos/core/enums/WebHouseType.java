/*
 * Four kinds of web housing listing with codes 1 to 4 and a title each. The accessors here are
 * value() and title() rather than getValue and getTitle. A map filled at class load serves lookup
 * by code, parse accepts a code or a title, and getTitles lists every title.
 */
package com.syrolor.ihos.core.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum WebHouseType {
    PERSONALSELL(1, "个人出售"),
    PERSONALRENTAL(2, "个人出租"),
    ASKTOBUY(3, "求购"),
    ASKTORENTAL(4, "求租");

    private int value;
    private String title;

    private static Map<Integer, WebHouseType> finder = new HashMap<Integer, WebHouseType>();

    static {
        for (WebHouseType item : values()) {
            // Keyed by value(), which for the declared constants equals the ordinal plus one.
            finder.put(new Integer(item.value()), item);
        }
    }

    WebHouseType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int value() {
        return this.value;
    }

    public String title() {
        return this.title;
    }

    @Override
    public String toString() {
        return this.title;
    }

    public static WebHouseType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * Returns null for codes outside 1 to 4.
     */
    public static WebHouseType valueOf(Integer value) {
        return finder.get(value);
    }

    /**
     * The numeric path is tried before the title path, so "3" gives ASKTOBUY. Non-numeric text
     * must equal a title, ignoring case; otherwise the result is null.
     */
    public static WebHouseType parse(String s) {
        if ((s == null) || (s.length() == 0)) return null;
        try {
            int val = Integer.parseInt(s);
            WebHouseType ret = valueOf(val);
            if (ret != null) return ret;
        } catch (NumberFormatException e) {
        }

        for (WebHouseType item : values()) {
            if (item.title().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds a new array on each call in declaration order, so index i holds the title of the
     * constant whose code is i + 1.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (WebHouseType item : values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }

}
