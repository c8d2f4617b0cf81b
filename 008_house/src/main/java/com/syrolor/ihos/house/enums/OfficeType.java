/*
 * Maps office-building categories to integer codes and titles, with OFFICE as the fallback for
 * unknown codes, blank input or unmatched text. valueOf and parse share a finder map filled from
 * values() in the static block.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 写字楼分类
 */
public enum OfficeType {
    /**
     * Codes run 1 to 4, then OTHER at 9; valueOf(5) therefore yields OFFICE.
     */
    OFFICE(1,"纯写字楼"), BUSINESS(2,"商住楼"), COMPLEX(3,"商业综合体楼"), HOTEL(4,"酒店写字楼"), OTHER(9,"其他");

    private int value;

    private String title;

    // 构造
    private OfficeType(int value, String title) {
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

    private static Map<Integer, OfficeType> finder = new HashMap<Integer, OfficeType>();
    static {
        // Keys are the codes; a repeated code would overwrite the earlier constant.
        for (OfficeType item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static OfficeType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static OfficeType valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        return OfficeType.OFFICE;
    }

    public static OfficeType parse(String s) {
        if (s == null || s.length() == 0) return OfficeType.OFFICE;
        try {
            // An integer string returns here whether mapped or not, because valueOf never yields
            // null.
            int val = Integer.parseInt(s);
            OfficeType ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (OfficeType item : values()) {
            // Only titles are compared, so constant names fall back to OFFICE.
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return OfficeType.OFFICE;
    }
}
