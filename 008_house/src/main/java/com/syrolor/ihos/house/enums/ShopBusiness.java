/*
 * Maps shop business categories to codes 11 to 16 plus 99 and to titles, and resolves a code or
 * text back to a constant. A static code map backs valueOf. parse tries the text as a code first
 * and then as a title. Misses return BHCS, the first constant, rather than null.
 */
package com.syrolor.ihos.house.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺经营类型
 */
public enum ShopBusiness {

    /**
     * 百货超市
     */
    BHCS(11,"百货超市"),

    /**
     * 餐饮美食
     */
    CYMS(12,"餐饮美食"),

    /**
     * 休闲娱乐
     */
    XXYL(13, "休闲娱乐"),

    /**
     * 酒店宾馆
     */
    JDBG(14, "酒店宾馆"),

    /**
     * 服饰鞋包
     */
    FSXB(15, "服饰鞋包"),

    /**
     * 生活服务
     */
    SHFW(16, "生活服务"),

    /**
     * 其他
     */
    OTHER(99, "其他");

    private int value;
    private String title;

    /**
     * Keyed by code and filled once in the static block after all constants exist.
     */
    private static Map<Integer, ShopBusiness> finder = new HashMap<Integer, ShopBusiness>();

    static {
        for (ShopBusiness item : ShopBusiness.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private ShopBusiness(int value, String title) {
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
     * Displays the title; the implicit valueOf(String) still needs names like CYMS.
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
    public static ShopBusiness valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static ShopBusiness valueOf(Integer value) {
        // Codes start at 11, so small numbers miss: valueOf(1) returns BHCS, and so does a null
        // argument.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return BHCS;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static ShopBusiness parse(String s) {
        if (s == null || s.length() == 0) {
            return BHCS;
        }

        try {
            // Integer strings end here: "99" gives OTHER and "17" gives BHCS without trying
            // titles.
            int val = Integer.parseInt(s);
            ShopBusiness ret = ShopBusiness.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Only non-numeric text gets here, and it must equal a title exactly to select a constant.
        for (ShopBusiness item : ShopBusiness.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return BHCS;
    }

}
