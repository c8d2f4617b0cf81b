/*
 * Maps office-building grades to integer codes and titles, with FIRST as the fallback for unknown
 * codes, blank input or unmatched text. valueOf and parse share a finder map built once from
 * values().
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 写字楼等级
 */
public enum OfficeLevel {
    /**
     * OTHER uses code 9, leaving 4 to 8 unmapped; those fall back to FIRST.
     */
    FIRST(1,"甲级"), SECOND(2,"乙级"), THIRD(3,"丙级"), OTHER(9,"其他");

    private int value;

    private String title;

    private OfficeLevel(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String toString() {
        return title;
    }

    private static Map<Integer, OfficeLevel> finder = new HashMap<Integer, OfficeLevel>();

    static {
        // Each code becomes a key, so codes must stay distinct.
        for (OfficeLevel item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static OfficeLevel valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static OfficeLevel valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        return OfficeLevel.FIRST;
    }

    public static OfficeLevel parse(String s) {
        if (s == null || s.length() == 0) return OfficeLevel.FIRST;
        try {
            // Numeric input always returns here, since valueOf yields FIRST rather than null.
            int val = Integer.parseInt(s);
            OfficeLevel ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (OfficeLevel item : values()) {
            // Titles only are matched; a name like "THIRD" ends at FIRST.
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return OfficeLevel.FIRST;
    }
}
