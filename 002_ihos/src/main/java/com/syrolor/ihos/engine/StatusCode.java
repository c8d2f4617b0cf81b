/*
 * Enumerates result and error codes, each with a number and a display title that toString returns.
 * The numbers group by area: -1 and 900 for undefined and unhandled cases, 1xx for basic states,
 * 2xx for network, 3xx for accounts, 4xx for check codes, 5xx for publishing and 6xx for
 * refreshing. Predicate methods classify a code by membership in a set or a fixed list. valueOf
 * and parse map a number or a title back to a constant through a map built when the enum loads.
 */
package com.syrolor.ihos.engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum StatusCode {
    
    //************ 自定义异常代码 ************************************//
    UNDEFINE(-1, "未定义"),
    UNKNOWN(900, "未处理的异常"),
    
    //************ 基本状态代码 **************************************//
    RUNNING(119, "运行中"),
    SUCCESS(100, "成功"),
    FAILURE(101, "失败"),
    TERMINATE(102, "终止执行流程"),
    IHOSEXPIRY(103, "iHos软件已过期"),
    IHOSLIMIT(104, "iHos发布数量已用完"),
    CANCEL(105, "已被取消"),
    
    //************ 网络异常代码 ************************************//
    NET_CONNECT(200, "网络连接问题"),
    NET_PARSER(201, "解析响应数据失败"),
    NET_STATUS(202, "非预期的响应状态码"),
    NET_CONTENT(203, "非预期的响应内容"),
    NET_ENCODING(204, "网络数据编码格式错误"),
    NET_IGNORE(205, "无法处理的页面错误"),
    
    //************ 用户相关代码 ************************************//
    SU_LOGIN(301, "登录失败"),
    SU_AUTH(302, "未通过身份认证"),
    SU_TYPE(303, "帐号类型错误"),
    SU_ACTIVE(304, "帐号未激活"),
    SU_LIMIT(305, "帐号操作受限"),
    SU_OUTDATE(306, "帐号已过期"),
    SU_MOBILE(307, "未通过手机验证"),
    SU_NOPAID(308, "未开通付费套餐"),
    SU_PASSAUTH(309,"已通过身份认证"),
    SU_REGISTER(399, "注册用户不合法"),
    
    //************ 登录提示代码 ************************************//
    CHECKCODE_EMPTY(402,"未输入验证码"),
    CHECKCODE_WRONG(403,"输入验证码错误"),
    
    //************ 发布提示代码 ************************************//
    PUBLISH_REPEAT(501,"重复发布"),
    PUBLISH_LIMIT(502,"发布数量限制"),
    PUBLISH_STORE(503,"房源库存已满"),
    PUBLISH_HOUSE(504,"房源信息错误"),
    PUBLISH_QUICK(505,"发布太频繁"),
    PUBLISH_CANCEL(506,"取消发布"),
    PUBLISH_MAPPING(507,"小区不对应"),
    
    //************ 刷新提示代码 ************************************//
    REFRESH_QUICK(601, "刷新太频繁"),
    REFRESH_NOTFOUND(602, "房源未找到"),
    REFRESH_OFFLINE(603, "房源未上架"),
    REFRESH_AUTHLIMIT(605, "刷新受限"),
    REFRESH_TIMEOVER(604, "今日刷新次数已用完"),
    REFRESH_TIMEOVER_HOUSE(606, "该房源刷新次数已用完"),
	REFRESH_HOUSEAUTH(607, "房源未通过审核"),
	REFRESH_EXCEED_RESERVATION(608, "超出保留次数"),
	REFRESH_NO_ACCREDIT(609, "刷新未授权");
    
    private int value;
    private String title;
    
    StatusCode(int value, String title) {
        this.value = value;
        this.title = title;
    }
    
    public int getValue() {
        return this.value;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    @Override
    public String toString() {
        return this.title;
    }
    
    /**
     * Codes counted as network or page errors: FAILURE, UNKNOWN, UNDEFINE and every NET_ code
     * except NET_CONNECT.
     */
    static private Set<StatusCode> ihosErrorCodes = new HashSet<StatusCode>();
    
    static {
        ihosErrorCodes.add(FAILURE);
        ihosErrorCodes.add(NET_PARSER);
        ihosErrorCodes.add(NET_STATUS);
        ihosErrorCodes.add(NET_CONTENT);
        ihosErrorCodes.add(NET_ENCODING);
        ihosErrorCodes.add(NET_IGNORE);
        ihosErrorCodes.add(UNKNOWN);
        ihosErrorCodes.add(UNDEFINE);
    };
    
    /**
     * 是否为网络访问或页面操作相关异常
     */
    public boolean isAiHosError() {
        return ihosErrorCodes.contains(this);
    }
    
    /**
     * True only for SU_LOGIN, SU_AUTH, SU_TYPE, SU_ACTIVE, SU_OUTDATE, SU_MOBILE and SU_NOPAID;
     * SU_LIMIT, SU_PASSAUTH and SU_REGISTER give false.
     */
    public boolean isUserDisable() {
        if (this == SU_LOGIN || this == SU_AUTH || this == SU_TYPE || this == SU_ACTIVE || this == SU_OUTDATE || this == SU_MOBILE || this == SU_NOPAID) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Covers the same seven codes as isUserDisable plus SU_LIMIT and PUBLISH_LIMIT.
     */
    public boolean isPublishLimit() {
        if (this == SU_LOGIN || this == SU_AUTH || this == SU_TYPE || this == SU_ACTIVE || this == SU_OUTDATE || this == SU_MOBILE || this == SU_NOPAID || this == SU_LIMIT || this == PUBLISH_LIMIT ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Every constant has a distinct number, so each value maps to exactly one constant.
     */
    private static Map<Integer, StatusCode> finder = new HashMap<Integer, StatusCode>();
    
    static {
        for (StatusCode item : values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }
    
    public static StatusCode valueOf(int value) {
        return valueOf(new Integer(value));
    }
    
    /**
     * Unknown numbers yield UNDEFINE, never null; for example, 999 gives UNDEFINE and 604 gives
     * REFRESH_TIMEOVER.
     */
    public static StatusCode valueOf(Integer value) {
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return UNDEFINE;
        }
    }
    
    /**
     * Any string that parses as an integer returns from the first branch, because valueOf falls
     * back to UNDEFINE rather than null, so "700" yields UNDEFINE. Only non-numeric text reaches
     * the case-insensitive title match, which returns null when no title matches.
     */
    public static StatusCode parse(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        
        try {
            int val = Integer.parseInt(s);
            StatusCode ret = StatusCode.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException e) {
        }
        
        for (StatusCode item : values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        
        return null;
    }
}
