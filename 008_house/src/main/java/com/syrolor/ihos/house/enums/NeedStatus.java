/*
 * Maps the validity states of a customer need to integer codes and titles, with VALID as the
 * fallback for unknown codes, blank input or unmatched text. A finder map built from values()
 * after the constants are created backs valueOf and parse; getTitles gives the labels in
 * declaration order.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户需求状态
 */
public enum NeedStatus {
    VALID(1,"有效"), TEMP_INVALID(2,"临时无效"), INVALID(3,"无效");

    private int value;

    private String title;

    // 构造
    private NeedStatus(int value, String title) {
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

    private static Map<Integer, NeedStatus> finder = new HashMap<Integer, NeedStatus>();

    static {
        // The map relies on each code being unique; a duplicate would overwrite the earlier
        // constant.
        for (NeedStatus item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static NeedStatus valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static NeedStatus valueOf(Integer value) {
        // For example, valueOf(2) gives TEMP_INVALID, and valueOf(0) gives VALID.
        if (finder.containsKey(value)) return finder.get(value);
        return NeedStatus.VALID; //默认为有效
    }

    public static NeedStatus parse(String s) {
        if (s == null || s.length() == 0) return NeedStatus.VALID; //默认为有效
        try {
            // Numeric strings always return at this point, because valueOf falls back to VALID.
            int val = Integer.parseInt(s);
            NeedStatus ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (NeedStatus item : values()) {
            // Only titles are matched, not constant names such as "INVALID".
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return NeedStatus.VALID; //默认为有效
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();;
        for (NeedStatus item : values()) list.add(item.title);
        return list.toArray(new String[0]);
    }

}
