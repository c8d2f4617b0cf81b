/*
 * Maps shop frontage kinds to codes 1, 2, 3 and 9 and to titles, and resolves a code or text back
 * to a constant. A static map serves code lookups. parse checks the text as a code before matching
 * titles. Any miss returns SHOP instead of null.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺铺面类型
 */
public enum ShopFacadeType {

	/**
	 * 店铺
	 */
	SHOP(1, "店铺"),
	
	/**
	 * 摊位
	 */
	BOOTH(2, "摊位"),
	
	/**
	 * 柜台
	 */
	COUNTER(3, "柜台"),
	
	/**
	 * 其他
	 */
	OTHER(9, "其他");
	
    private int value;
    private String title;

    /**
     * Filled once from values() after all constants are built; the codes skip 4 to 8.
     */
    private static Map<Integer, ShopFacadeType> finder = new HashMap<Integer, ShopFacadeType>();

    static {
        for (ShopFacadeType item : ShopFacadeType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private ShopFacadeType(int value, String title) {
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
    public static ShopFacadeType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static ShopFacadeType valueOf(Integer value) {
        // Codes 4 to 8 are not declared, so valueOf(4) yields SHOP, as does null.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return SHOP;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static ShopFacadeType parse(String s) {
        if (s == null || s.length() == 0) {
            return SHOP;
        }

        try {
            // Every integer string returns here: "9" gives OTHER and "5" gives SHOP.
            int val = Integer.parseInt(s);
            ShopFacadeType ret = ShopFacadeType.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Non-numeric text must equal a title exactly, or SHOP is returned below.
        for (ShopFacadeType item : ShopFacadeType.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return SHOP;
    }
}
