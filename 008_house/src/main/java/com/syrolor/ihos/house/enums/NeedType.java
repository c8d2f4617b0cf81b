/*
 * Maps the four need kinds to integer codes and titles, and ties each one to the MemberType that
 * raises it. The two sale and rent offers belong to LANDLORD, and the two requests belong to
 * CUSTOMER. A finder map built from values() backs valueOf and parse, with FORSALE as the fallback
 * for unknown codes or unmatched text.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum NeedType {
    /**
     * The third constructor argument refers to MemberType constants, which are initialised before
     * these are built.
     */
    FORSALE(1,"出售", MemberType.LANDLORD), FORRENT(2,"出租",MemberType.LANDLORD), ASKBUY(3,"求购",MemberType.CUSTOMER), ASKRNET(4,"求租",MemberType.CUSTOMER);

    private int value;

    private String title;

    private MemberType memberType;

    // 构造
    private NeedType(int value, String title, MemberType memberType) {
        this.value = value;
        this.title = title;
        this.memberType = memberType;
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

    private static Map<Integer, NeedType> finder = new HashMap<Integer, NeedType>();
    static {
        // Codes 1 to 4 become keys; a duplicate would replace the earlier constant.
        for (NeedType item : values()) finder.put(new Integer(item.getValue()), item);
    }

    public static NeedType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    public static NeedType valueOf(Integer value) {
        if (finder.containsKey(value)) return finder.get(value);
        return NeedType.FORSALE; //默认为出售
    }

    public static NeedType parse(String s) {
        if (s == null || s.length() == 0) return NeedType.FORSALE; //默认为出售
        try {
            // An integer string returns here even if unmapped: "4" gives ASKRNET, "8" gives
            // FORSALE.
            int val = Integer.parseInt(s);
            NeedType ret = valueOf(val);
            if (ret != null) return ret;
        }
        catch (NumberFormatException e) { }
        for (NeedType item : values()) {
            // Only titles are compared, so constant names fall back to FORSALE.
            if (item.getTitle().equalsIgnoreCase(s)) return item;
        }
        return NeedType.FORSALE; //默认为出售
    }

    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();;
        for (NeedType item : values()) list.add(item.title);
        return list.toArray(new String[0]);
    }
    public MemberType getMemberType() {
        return memberType;
    }

    /**
     * Enum constants are single shared instances, so this changes the member type seen by every
     * caller of that constant.
     */
    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }
}
