/*
 * Maps shop location types to codes 1 to 6 and 9 and to titles, and resolves a code or text back
 * to a constant. A static map backs valueOf. parse tries the text as a code and then as a title.
 * Failed lookups fall back to OFFICE, code 5, which is not the first constant declared.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺类型
 */
public enum ShopType {

    /**
     * 住宅底商
     */
    HOUSE(1, "住宅底商"),

    /**
     * 商业街商铺
     */
    BUSINESS(2, "商业街商铺"),

    /**
     * 酒店底商
     */
    HOTEL(3, "酒店底商"),
    
    /**
     * 旅游商铺
     */
    TRAVEL(4, "旅游商铺"),

    /**
     * 写字楼配套
     */
    OFFICE(5, "写字楼配套"),

    /**
     * 综合体
     */
    COMPLEX(6, "综合体"),
    
    /**
     * 其他
     */
    OTHER(9, "其他");

    private int value;
    private String title;

    /**
     * Keyed by code and filled once after all constants exist; codes 7 and 8 are not declared.
     */
    private static Map<Integer, ShopType> finder = new HashMap<Integer, ShopType>();

    static {
        for (ShopType item : ShopType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private ShopType(int value, String title) {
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
     * Shows the title; the implicit valueOf(String) still needs names like HOTEL.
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
    public static ShopType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static ShopType valueOf(Integer value) {
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            // Unknown codes and null give OFFICE, so valueOf(7) and valueOf(0) both return OFFICE.
            return OFFICE;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static ShopType parse(String s) {
        if (s == null || s.length() == 0) {
            // Empty or null input also yields OFFICE, the same fallback as an unknown code.
            return OFFICE;
        }

        try {
            // Integer strings always return here: "9" gives OTHER and "8" gives OFFICE.
            int val = Integer.parseInt(s);
            ShopType ret = ShopType.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Non-numeric text must equal a title exactly to select a constant.
        for (ShopType item : ShopType.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return OFFICE;
    }

}
