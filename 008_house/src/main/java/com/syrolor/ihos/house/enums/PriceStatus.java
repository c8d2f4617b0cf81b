/*
 * Maps price-negotiation states to integer codes and titles, with NEGOTIABLE as the fallback for
 * unknown codes, blank input or unmatched text. valueOf and parse share a finder map built from
 * values() after the constants exist, and getTitles lists the labels in declaration order.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格状态
 */
public enum PriceStatus {
    NEGOTIABLE(1,"可商量"), LOWEST(2,"底价"), FIXED(3,"一口价");

    private int value;

    private String title;

    // 构造
    private PriceStatus(int value, String title) {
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

    private static Map<Integer, PriceStatus> finder = new HashMap<Integer, PriceStatus>();
    static {
        // Keys are codes 1 to 3; a duplicate would replace the earlier constant.
        for (PriceStatus item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static PriceStatus valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static PriceStatus valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        // For example, valueOf(3) gives FIXED, while valueOf(0) gives NEGOTIABLE.
        return PriceStatus.NEGOTIABLE; // 默认为可商量
    }

    public static PriceStatus parse(String s) {
        if (s == null || s.length() == 0) return PriceStatus.NEGOTIABLE; // 默认为可商量
        try {
            // Numeric strings always return here, because valueOf falls back to NEGOTIABLE.
            int val = Integer.parseInt(s);
            PriceStatus ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (PriceStatus item : values()) {
            // Matching is on titles only; "FIXED" as text falls back to NEGOTIABLE.
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return PriceStatus.NEGOTIABLE; // 默认为可商量
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();;
        for (PriceStatus item : values()) list.add(item.title);
        return list.toArray(new String[0]);
    }
}
