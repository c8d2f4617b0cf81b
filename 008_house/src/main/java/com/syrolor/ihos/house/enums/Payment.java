/*
 * Lists payment terms with integer codes, titles and the listing kind each applies to, where a
 * null kind means any listing. Unlike the neighbouring enums, valueOf and parse return null for
 * unknown input rather than a default. getTitles(HouseType) filters the labels for one kind.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付款方式
 */
public enum Payment {
    /**
     * Codes in the 10s are sale terms and codes in the 20s are rent terms; OTHER at 30 has no
     * kind.
     */
    ONCE(11,"一次性付款", HouseType.SALE),
    STAGE(12,"分期付款", HouseType.SALE),
    BANK(13,"银行按揭贷款", HouseType.SALE),
    MONTH(21,"月付", HouseType.RENT),
    SEASON(22,"季付", HouseType.RENT),
    YEAR(23,"年付", HouseType.RENT),
    HALFYEAR(24,"半年付", HouseType.RENT),
    OTHER(30,"无要求", null);

    private int value;

    private String title;

    private HouseType houseType;

    // 构造
    private Payment(int value, String title, HouseType houseType) {
        this.value = value;
        this.title = title;
        this.houseType = houseType;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public HouseType getHouseType() {
        return houseType;
    }

    public String toString() {
        return title;
    }

    private static Map<Integer, Payment> finder = new HashMap<Integer, Payment>();
    static {
        for (Payment item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static Payment valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static Payment valueOf(Integer value) {
        // Returns null for unmapped codes, so callers must check the result.
        return finder.get(value);
    }

    public static Payment parse(String s) {
        if (s == null || s.length() == 0) return null;
        try {
            int val = Integer.parseInt(s);
            // An unmapped number such as "99" gets null here, then goes on to the title loop and
            // finally returns null.
            Payment ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (Payment item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return null;
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();;
        for (Payment item : values()) list.add(item.title);
        return list.toArray(new String[0]);
    }

    public static String[] getTitles(HouseType houseType) {
        List<String> list = new ArrayList<String>();;
        for (Payment item : values()) {
            // Both kind-less entries and matching entries pass; for RENT this gives the four rent
            // titles plus OTHER in declaration order. A null argument yields OTHER alone.
            if (item.getHouseType() == houseType || item.getHouseType() == null) {
                list.add(item.title);
            }
        }
        return list.toArray(new String[0]);
    }
}
