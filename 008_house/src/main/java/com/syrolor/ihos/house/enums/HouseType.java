/*
 * Maps the two listing kinds, sale and rent, to stored integer codes and display titles, with
 * lookups that fall back to SALE instead of failing. The finder map is filled once from values()
 * after all constants exist; valueOf reads it, and parse tries a number first, then the title or
 * constant name.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源类别
 */
public enum HouseType {
    SALE(1,"出售"), RENT(2,"出租");

    private int value;

    private String title;

    // 构造
    private HouseType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Display and string concatenation show the title, while name() still gives the constant name.
     */
    public String toString() {
        return title;
    }

    private static Map<Integer, HouseType> finder = new HashMap<Integer, HouseType>();
    static {
        // Keys are the numeric codes, so a duplicate code added later would overwrite the earlier
        // constant.
        for (HouseType item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static HouseType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static HouseType valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        return HouseType.SALE; //默认为出售
    }

    public static HouseType parse(String s) {
        if (s == null || s.length() == 0) return HouseType.SALE; //默认为出售
        try {
            // Any integer string returns here because valueOf never yields null: "2" gives RENT,
            // "7" gives SALE, so only non-numeric text like "rent" reaches the loop.
            int val = Integer.parseInt(s);
            HouseType ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (HouseType item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) return item;
            if (item.name().equalsIgnoreCase(s)) return item;
        }
        return HouseType.SALE; //默认为出售
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();;
        for (HouseType item : values()) list.add(item.title);
        return list.toArray(new String[0]);
    }
}
