/*
 * Pairs the two refresh modes with codes 1 and 2 and with titles, and resolves a code or text back
 * to a constant. It has no fallback constant: valueOf and parse return null when nothing matches,
 * so callers must handle null.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷新方式
 */
public enum RefreshType {

    /**
     * 自动
     */
    AUTO(1, "自动"),

    /**
     * 手动
     */
    MANUAL(2, "手动");

    private int value;
    private String title;

    /**
     * Filled once from values() after both constants exist; holds exactly two entries, for codes 1
     * and 2.
     */
    private static Map<Integer, RefreshType> finder = new HashMap<Integer, RefreshType>();

    static {
        for (RefreshType item : RefreshType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private RefreshType(int value, String title) {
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

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static RefreshType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static RefreshType valueOf(Integer value) {
        // Returns null for any code other than 1 or 2 and for a null argument, since HashMap.get
        // simply misses.
        return finder.get(value);
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static RefreshType parse(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }

        try {
            int val = Integer.parseInt(s);
            // An integer string with an unknown code, such as "3", gets null here and falls
            // through to the title search, which also fails.
            RefreshType ret = RefreshType.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        for (RefreshType item : RefreshType.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        // Text that is neither a known code nor a title ends here with null, like empty or null
        // input above.
        return null;
    }

}
