/*
 * Maps list sort orders to codes 1 to 8 and to titles, and resolves a code or text back to a
 * constant. A static code map backs valueOf. parse tries the text as a code and then as a title.
 * Any miss returns DEFAULT, code 1, rather than null.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排序
 */
public enum SortType {

    /**
     * 默认排序
     */
    DEFAULT(1, "默认排序"),

    /**
     * 面积从小到大
     */
    AREAASC(2, "面积从小到大"),

    /**
     * 面积从大到小
     */
    AREADESC(3, "面积从大到小"),

    /**
     * 价格从低到高
     */
    PRICEASC(4, "价格从低到高"),

    /**
     * 价格从高到低
     */
    PRICEDESC(5, "价格从高到低"),

    /**
     * 时间从旧到新
     */
    DATETIMEASC(6, "时间从旧到新"),

    /**
     * 时间从新到旧
     */
    DATETIMEDESC(7, "时间从新到旧"),

    /**
     * 按小区排序
     */
    COMMUNITY(8, "按小区排序");

    private int value;
    private String title;

    /**
     * Keyed by code and filled once in the static block after all constants exist; one entry per
     * code 1 to 8.
     */
    private static Map<Integer, SortType> finder = new HashMap<Integer, SortType>();

    static {
        for (SortType item : SortType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private SortType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return this.value;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the title for display; the implicit valueOf(String) still needs names like PRICEASC.
     */
    public String toString() {
        return this.title;
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static SortType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static SortType valueOf(Integer value) {
        // Codes outside 1 to 8 and a null argument yield DEFAULT; valueOf(9) returns DEFAULT.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return DEFAULT;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static SortType parse(String s) {
        if (s == null || s.length() == 0) {
            // Null or empty input gives DEFAULT without parsing.
            return DEFAULT;
        }

        try {
            // Integer strings always return here: "5" gives PRICEDESC and "0" gives DEFAULT.
            int val = Integer.parseInt(s);
            SortType ret = SortType.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Only non-numeric text reaches the title comparison, which must match a title exactly.
        for (SortType item : SortType.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return DEFAULT;
    }

    /**
     * Declaration order matches code order, so index i holds the title for code i + 1; e.g. index
     * 3 is the PRICEASC title.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (SortType item : SortType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }
    
}
