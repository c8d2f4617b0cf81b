/*
 * Lists five organisation levels, each with a numeric code, a title and a code width. Levels are
 * found by code, by string or by width through two static maps filled once when the class loads.
 * parse accepts either a code or a title, and toString returns the title.
 */
package com.syrolor.ihos.core.enums;

import java.util.HashMap;
import java.util.Map;

public enum OrgLevel {
	/**
	 * 1公司 2大区 3小区 4门店 5店组
	 */
	COMPANY(1, "公司", 7), 
	BIGAREA(2, "大区", 9), 
	SUBAREA(3, "小区", 11), 
	SHOP(4, "门店", 14),
	GROUP(5, "店组", 16);

    private int value;
    private String title;

    /**
     * Runs from 7 at COMPANY to 16 at GROUP and serves as the key of levleMap.
     */
    private int codeWidth;

    private static Map<Integer, OrgLevel> finder = new HashMap<Integer, OrgLevel>();
    private static Map<Integer, OrgLevel> levleMap = new HashMap<Integer, OrgLevel>();

    static {
        // Both maps are filled from the values in place at class load.
        for (OrgLevel item : values()) {
            finder.put(new Integer(item.getValue()), item);
            levleMap.put(item.getCodeWidth(), item);
        }
    }

    OrgLevel(int value, String title, int codeWidth) {
        this.value = value;
        this.title = title;
        this.codeWidth = codeWidth;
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

    public static OrgLevel valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static OrgLevel valueOf(Integer value) {
        return finder.get(value);
    }

    /**
     * A numeric string is tried first, so "4" gives SHOP. A number with no level, such as "9", and
     * any non-numeric text fall through to a case-insensitive title match. Anything still
     * unmatched, including text with surrounding spaces, returns null.
     */
    public static OrgLevel parse(String s) {
        if ((s == null) || (s.length() == 0)) return null;
        try {
            int val = Integer.parseInt(s);
            OrgLevel ret = valueOf(val);
            if (ret != null) return ret;
        } catch (NumberFormatException e) {
        }

        for (OrgLevel item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only the getter sees the new width; levleMap keeps its class-load keys, so
     * getOrgLevelByWidth still answers by the original width.
     */
    public void setCodeWidth(int codeWidth) {
        this.codeWidth = codeWidth;
    }

    public int getCodeWidth() {
        return codeWidth;
    }

    /**
     * Returns null for a width not in the table, for example 10.
     */
    public static OrgLevel getOrgLevelByWidth(int width) {
        return levleMap.get(width);
    }
}
