/*
 * Holds the source tags stored with a record, either as bare constants or as "PREFIX:detail"
 * strings built by the from methods. For example, fromSoft("abc") yields "SOFT:abc".
 */
package com.syrolor.ihos.house.enums;

/**
 * 信息来源
 */
public class InputFrom {
    public static final String IHOS    = "iHos";
    public static final String IHOSWEB = "iHosWeb";
    public static final String SOFT    = "SOFT";
    public static final String WEBSITE = "WEBSITE";
    public static final String FRIEND  = "FRIEND";

    public static String fromIHos() {
        return IHOS;
    }

    public static String fromIHosWeb() {
        return IHOSWEB;
    }

    public static String fromSoft(String softName) {
        // A null softName is appended as the text "null" by StringBuilder.
        return new StringBuilder(SOFT).append(":").append(softName).toString();
    }

    public static String fromWebSite(String siteId) {
        return new StringBuilder(WEBSITE).append(":").append(siteId).toString();
    }

    public static String fromFriend(String friend) {
        return new StringBuilder(FRIEND).append(":").append(friend).toString();
    }

}
