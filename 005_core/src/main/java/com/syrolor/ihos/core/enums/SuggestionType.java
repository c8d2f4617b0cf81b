/*
 * Two suggestion categories with codes 1 and 2 and a title each. Lookup by code goes through a map
 * filled at class load, and parse accepts a code or a title.
 */
package com.syrolor.ihos.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum SuggestionType {
    HOUSE(1, "房源问题"),
    SITEUSER(2, "站点帐号问题");

    private int value;
    private String title;

    private static Map<Integer, SuggestionType> finder = new HashMap<Integer, SuggestionType>();

    static {
        for (SuggestionType item : values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    SuggestionType(int value, String title) {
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

    public static SuggestionType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * Unlike the other lookups here, an unknown code falls back to SITEUSER rather than null, so
     * valueOf(7) gives SITEUSER.
     */
    public static SuggestionType valueOf(Integer value) {
        if (finder.containsKey(value))
            return finder.get(value);
        return SITEUSER;
    }

    /**
     * Because valueOf never returns null, any string that parses as an int resolves; "99" gives
     * SITEUSER. Only non-numeric strings reach the title match, and an unmatched title returns
     * null.
     */
    public static SuggestionType parse(String s) {
        if ((s == null) || (s.length() == 0)) return null;
        try {
            int val = Integer.parseInt(s);
            SuggestionType ret = valueOf(val);
            if (ret != null) return ret;
        } catch (NumberFormatException e) {
        }

        for (SuggestionType item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return null;
    }

}
