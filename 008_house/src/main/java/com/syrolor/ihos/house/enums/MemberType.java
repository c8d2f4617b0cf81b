/*
 * Maps the two party kinds, landlord and customer, to integer codes and titles, with LANDLORD as
 * the fallback. NeedType uses these constants to tag each need with the side that raises it.
 * valueOf and parse read a finder map filled from values() in the static block.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员类别
 */
public enum MemberType {
    LANDLORD(1,"业主"), CUSTOMER(2,"客户");

    private int value;

    private String title;

    // 构造
    private MemberType(int value, String title) {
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

    private static Map<Integer, MemberType> finder = new HashMap<Integer, MemberType>();
    static {
        // Keys are codes 1 and 2; a repeated code would replace the earlier entry.
        for (MemberType item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static MemberType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static MemberType valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        // Code 0 or any other unmapped number gives LANDLORD, never null.
        return MemberType.LANDLORD; //默认为业主
    }

    public static MemberType parse(String s) {
        if (s == null || s.length() == 0) return MemberType.LANDLORD; //默认为业主
        try {
            // An integer string returns here even when unmapped, since valueOf never yields null.
            int val = Integer.parseInt(s);
            MemberType ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (MemberType item : values()) {
            // Matching is on the title only; constant names like "CUSTOMER" end at the LANDLORD
            // fallback.
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return MemberType.LANDLORD; //默认为业主
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();;
        // Titles are listed in declaration order: LANDLORD first, then CUSTOMER.
        for (MemberType item : values()) list.add(item.title);
        return list.toArray(new String[0]);
    }

}
