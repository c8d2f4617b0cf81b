/*
 * Maps property-certificate kinds between integer codes 1 to 7, display titles and enum constants.
 * A static map built once from values() backs the code lookups. parse tries a string as a code
 * first and then as a title. Every lookup that finds nothing falls back to TRADE, so no method
 * here returns null.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房产证类型
 */
public enum PropertyRight {

    /**
     * 商品房
     */
    TRADE(1, "商品房"),

    /**
     * 个人产权
     */
    PERSON(2, "个人产权"),

    /**
     * 单位产权
     */
    UNIT(3, "单位产权"),

    /**
     * 经济适用房
     */
    AFFORD(4, "经济适用房"),

    /**
     * 房改房
     */
    MODIFY(5, "房改房"),

    /**
     * 使用权
     */
    APPLY(6, "使用权"),

    /**
     * 其他
     */
    OTHER(7, "其他");

    private int value;
    private String title;

    /**
     * Keyed by each constant's code and filled by the static block below. In an enum that block
     * runs after all constants exist. Nothing in this type writes to the map afterwards.
     */
    private static Map<Integer, PropertyRight> finder = new HashMap<Integer, PropertyRight>();

    static {
        for (PropertyRight item : PropertyRight.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private PropertyRight(int value, String title) {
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
     * Returns the title rather than the constant name, so the implicit valueOf(String) still needs
     * a name such as TRADE, while parse accepts titles.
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
    public static PropertyRight valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static PropertyRight valueOf(Integer value) {
        // Unknown codes and a null argument both miss the map and yield TRADE; for example
        // valueOf(9) returns TRADE.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return TRADE;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static PropertyRight parse(String s) {
        if (s == null || s.length() == 0) {
            return TRADE;
        }

        try {
            // Any string that parses as an int returns here, because valueOf never gives null: "4"
            // yields AFFORD and "42" yields TRADE without reaching the title search.
            int val = Integer.parseInt(s);
            PropertyRight ret = PropertyRight.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Only reached for text parseInt rejects, such as " 4" with a space. The title must match
        // exactly, since ignoring case does not change these titles.
        for (PropertyRight item : PropertyRight.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return TRADE;
    }

    /**
     * Titles come out in declaration order, which here is also code order 1 to 7.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (PropertyRight item : PropertyRight.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }

}
