/*
 * Two processing states for a suggestion, with codes 1 and 2 and a title each. Lookup by code goes
 * through a map filled at class load. parse accepts either a code or an exact title, ignoring
 * case.
 */
package com.syrolor.ihos.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum SuggestionState {
    NEW(1, "未处理"),
    OLD(2, "已处理");

    private int value;
    private String title;

    private static Map<Integer, SuggestionState> finder = new HashMap<Integer, SuggestionState>();

    static {
        for (SuggestionState item : values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    SuggestionState(int value, String title) {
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

    public static SuggestionState valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * Returns null for any code other than 1 or 2.
     */
    public static SuggestionState valueOf(Integer value) {
        return finder.get(value);
    }

    /**
     * Null or empty input returns null at once. Integer.parseInt does not trim, so " 1" fails to
     * parse, then matches no title, and returns null.
     */
    public static SuggestionState parse(String s) {
        if ((s == null) || (s.length() == 0)) return null;
        try {
            int val = Integer.parseInt(s);
            SuggestionState ret = valueOf(val);
            if (ret != null) return ret;
        } catch (NumberFormatException e) {
        }

        for (SuggestionState item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return null;
    }

}
