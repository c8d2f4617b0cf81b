/*
 * Maps viewing-time options to integer codes and titles, falling back to ANY for unknown codes,
 * empty input or unmatched text. The finder map is built once from values() and backs both valueOf
 * and parse.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 可看房时间
 */
public enum LookTime {
    /**
     * Codes are not contiguous; OTHER uses 9, so valueOf(9) gives OTHER while valueOf(4) gives
     * ANY.
     */
    ANY(1,"随时看房"), REST(2,"非工作时间"), PHONE(3,"电话预约"), OTHER(9,"其他");

    private int value;

    private String title;

    // 构造
    private LookTime(int value, String title) {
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

    private static Map<Integer, LookTime> finder = new HashMap<Integer, LookTime>();
    static {
        for (LookTime item : values()) finder.put(new Integer(item.getValue()), item);
    }

    /**
     * Separate from the compiler-generated valueOf(String), which still matches constant names.
     */
    public static LookTime valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static LookTime valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        return LookTime.ANY; //默认为随时看房
    }

    public static LookTime parse(String s) {
        if (s == null || s.length() == 0) return LookTime.ANY; //默认为随时看房

        try {
            // Numeric strings always return here, because valueOf falls back to ANY instead of
            // null.
            int val = Integer.parseInt(s);
            LookTime ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }

        // Only the title is compared, so "PHONE" falls through to ANY.
        for (LookTime item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }

        return LookTime.ANY; //默认为随时看房
    }
}
