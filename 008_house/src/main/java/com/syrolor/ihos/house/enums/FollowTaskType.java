/*
 * Lists follow-up task kinds, each with a numeric code and a title, and converts codes or titles
 * back to constants. Every unknown, empty or unmatched input falls back to COMMON_FOLLOW, so the
 * lookups never return null.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务类型跟进类型
 */
public enum FollowTaskType {

    /** 任务类型目录 **/
    COMMON_FOLLOW(1, "电话跟进"), 
    WITH_CUSTOMER_SEE(2, "带看"), 
    FACT_VIEW(3, "实勘"), 
    RESERVE_TALK(4, "约谈"), 
    /**
     * OTHER uses code 99, not 5. So valueOf(5) falls through to COMMON_FOLLOW.
     */
    OTHER(99, "其它任务");

    private int value;
    private String title;

    FollowTaskType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }

    public static FollowTaskType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * An unknown code gives COMMON_FOLLOW. For example, 0 and 5 both return COMMON_FOLLOW.
     */
    public static FollowTaskType valueOf(Integer value) {
        if (finder.containsKey(value)) {
            return finder.get(value);
        }
        return FollowTaskType.COMMON_FOLLOW;
    }

    /**
     * Declared before the static block that fills it, as static initialisers need.
     */
    private static Map<Integer, FollowTaskType> finder = new HashMap<Integer, FollowTaskType>();

    static {
        for (FollowTaskType item : FollowTaskType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    /**
     * For example, "99" gives OTHER, "带看" gives WITH_CUSTOMER_SEE, and "x" or an empty string
     * gives COMMON_FOLLOW.
     */
    public static FollowTaskType parse(String value) {
        if (value == null || value.length() == 0) {
            return FollowTaskType.COMMON_FOLLOW;
        }

        try {
            int intval = Integer.parseInt(value);
            FollowTaskType ret = valueOf(intval);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException e) {
        }

        for (FollowTaskType item : FollowTaskType.values()) {
            if (item.getTitle().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return FollowTaskType.COMMON_FOLLOW;
    }
    
    /**
     * Returns every title in declaration order as a new array.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (FollowTaskType item : FollowTaskType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }

}
