/*
 * Maps shop operating states to codes 1 to 3 and to titles, and resolves a code or text back to a
 * constant. A static code map backs valueOf. parse tries a code first and then a title. All
 * misses, including null and empty strings, return OPEN.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺状态
 */
public enum ShopState {

	/**
	 * 营业中
	 */
	OPEN(1, "营业中"),

	/**
	 * 空铺
	 */
	EMPTY(2, "空铺"),

	/**
	 * 新铺
	 */
	NEW(3, "新铺");

    private int value;
    private String title;

    /**
     * Filled once in the static block after all three constants exist; holds one entry per code.
     */
    private static Map<Integer, ShopState> finder = new HashMap<Integer, ShopState>();

    static {
        for (ShopState item : ShopState.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private ShopState(int value, String title) {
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
     * The title is displayed; the implicit valueOf(String) still needs OPEN, EMPTY or NEW.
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
    public static ShopState valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static ShopState valueOf(Integer value) {
        // Codes other than 1 to 3 and a null argument give OPEN; valueOf(0) returns OPEN.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return OPEN;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static ShopState parse(String s) {
        if (s == null || s.length() == 0) {
            return OPEN;
        }

        try {
            // Integer strings return here whether known or not: "3" gives NEW and "4" gives OPEN.
            int val = Integer.parseInt(s);
            ShopState ret = ShopState.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Only non-numeric text is matched against the titles, exactly.
        for (ShopState item : ShopState.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return OPEN;
    }

}
