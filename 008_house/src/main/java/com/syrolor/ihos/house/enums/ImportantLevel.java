/*
 * Maps three importance levels to integer codes and display titles, with GENERAL as the fallback
 * for unknown codes and unmatched text. The static finder map, built from values() once the
 * constants exist, serves both valueOf and parse, and getTitles supplies the labels for selection
 * lists.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重要程度
 */
public enum ImportantLevel {
    VERY(1,"非常重要"), GENERAL(2,"一般重要"), LOWER(3,"不重要");

    private int value;

    private String title;

    // 构造
    private ImportantLevel(int value, String title) {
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

    private static Map<Integer, ImportantLevel> finder = new HashMap<Integer, ImportantLevel>();
    static {
        // Each code becomes a key, so codes must stay unique across constants.
        for (ImportantLevel item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static ImportantLevel valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static ImportantLevel valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        // An unknown code such as 5 yields GENERAL, not null.
        return ImportantLevel.GENERAL;
    }

    public static ImportantLevel parse(String s) {
        if (s == null || s.length() == 0) return ImportantLevel.GENERAL;
        try {
            // Numeric input always returns here, since valueOf(int) falls back to GENERAL rather
            // than null.
            int val = Integer.parseInt(s);
            ImportantLevel ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        // Only titles are compared; constant names such as "VERY" are not matched, so they end at
        // GENERAL.
        for (ImportantLevel item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return ImportantLevel.GENERAL;
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();;
        // Titles follow declaration order, giving three entries from VERY to LOWER.
        for (ImportantLevel item : values()) list.add(item.title);
        return list.toArray(new String[0]);
    }
}
