/*
 * Maps price units to integer codes and titles, and marks whether each unit is charged per period
 * of time. Unlike most sibling enums, valueOf and parse return null for unknown codes or unmatched
 * text instead of a default, so callers must check for null.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 价格单位
 */
public enum PriceUnit {
    /**
     * isByTime is true for MONTH, SQUAREDAY and SQUAREMONTH, and false for the total and per-area
     * units.
     */
    WAN(1,"万元",false), MONTH(2,"元/月",true), SQUARE(3,"元/平米",false), SQUAREDAY(4,"元/平米/天",true), SQUAREMONTH(5,"元/平米/月",true);

    private int value;

    private String title;

    private boolean isByTime;

    // 构造
    private PriceUnit(int value, String title, boolean isByTime) {
        this.value = value;
        this.title = title;
        this.isByTime = isByTime;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public boolean isByTime() {
        return isByTime;
    }

    public String toString() {
        return title;
    }

    private static Map<Integer, PriceUnit> finder = new HashMap<Integer, PriceUnit>();
    static {
        // Each code is a key; codes must stay unique.
        for (PriceUnit item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static PriceUnit valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static PriceUnit valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        return null;
    }

    public static PriceUnit parse(String s) {
        if (s == null || s.length() == 0) return null;
        try {
            int val = Integer.parseInt(s);
            // An unmapped number such as "6" gives null here, then goes on to the title loop.
            PriceUnit ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (PriceUnit item : values()) {
            // Only titles are compared; when nothing matches, the result is null.
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return null;
    }
}
